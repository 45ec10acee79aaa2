/*
 * Holds what is shared: a title, a text, a link URL and at most one image source, which is raw
 * bytes, a local path or a remote URL. Each image setter ignores null or empty input; otherwise it
 * clears all three sources first, so the last non-empty one wins. needUploadPic then tells whether
 * that image still has to be uploaded.
 */
package com.baidu.sharesdk;

import android.text.TextUtils;

public class ShareContent {
    
    /**
     * These default to empty strings, but the three-argument constructor and the setters store
     * whatever is passed, including null.
     */
    private String title = "";
    private String description = "";
    private byte[] image;
    private String localUri;
    private String picUrl;
    private String url;

    /**
     * 默认构造函数
     */
    public ShareContent(){
        
    }
    
    /**
     * 构造函数，传入必须信息
     */
    public ShareContent(String title, String content, String url) {
        this.title = title;
        this.description = content;
        this.url = url;
    }
    
    /**
     * 添加分享的图片，通过图片字节流方式
     */
    public void addImageByContent(byte[] imgData) {
        // An empty or null array is ignored and leaves any earlier image in place.
        if(null != imgData  && imgData.length > 0) {
            clearImage();
            image = imgData;
        }
    }
    
    /**
     * 添加分享的图片，通过本地图片路径方式
     */
    public void addImageByLocalUrl(String localUrl) {
        if(!TextUtils.isEmpty(localUrl)) {
            clearImage();
            localUri = localUrl;
        }
    }
    
    /**
     * 添加分享的图片，通过远程图片路径方式
     */
    public void addImageByRemoteUrl(String imageUrl) {
        // Follows the same rules as setImageUrl: non-empty input replaces every other image
        // source.
        setImageUrl(imageUrl);
    }
    
    /**
     * 清除图片的数据
     */
    public void clearImage() {
        localUri = null;
        image = null;
        picUrl = null;
    }
    
    /**
     * 获取分享内容
     * @return 内容
     */
    public String getContent() {
        return description;
    }
    
    /**
     * 获取分享的自定义图片，通过图片字节方式
     * @return 图片的字节数据
     */
    public byte[] getImageData() {
        if(null!=image && image.length>0){
            return image;
        }
        return null;
    }
    
    /**
     * 获取分享的自定义图片url地址
     * @return 地址
     */
    public String getImageUrl() {
        return picUrl;
    }
    
    /**
     * 获取分享的图片的本地路径
     * @return 路径
     */
    public String getLocalUri() {
        return localUri;
    }
    
    /**
     * 获取分享标题
     * @return 标题
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * 获取分享的网页地址
     * @return 地址
     */
    public String getUrl() {
        return url;
    }
    
    public boolean needUploadPic() {
        // A remote URL means nothing needs uploading. For example, setting bytes and then calling
        // setImageUrl with a non-empty URL clears the bytes and gives false. Bytes alone or a
        // local path alone give true, and no image at all gives false.
        if(TextUtils.isEmpty(picUrl)) {
            if(null!=image && image.length>0) {
                return true;
            }
            else if(!TextUtils.isEmpty(localUri)) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }
    
    /**
     * 设置分享的内容
     */
    public void setContent(String content) {
        this.description = content;
    }
    
    /**
     * 设置分享的图片，通过图片的网络地址方式
     */

    public void setImageUrl(String imageUrl) {
        if(!TextUtils.isEmpty(imageUrl)) {
            clearImage();
            picUrl = imageUrl;
        }
    }
    
    /**
     * 设置分享的标题
     */
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * 设置分享的网页地址
     */
    public void setUrl(String url) {
        this.url = url;
    }

}
