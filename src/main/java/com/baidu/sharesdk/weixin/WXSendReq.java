/*
 * Builds and sends WeChat share messages: plain text, images, and web pages with an optional
 * thumbnail. Each sender records at construction whether WeChat is installed and, for timeline
 * sharing, whether the installed version supports it. Each send path passes checkSupport before a
 * request is built, and checkSupport toasts a message when it fails. Web-page sends resolve the
 * target url through getBackUrl on a new thread, and a remote thumbnail is first loaded by an
 * AsyncTask behind a progress dialog. Every request carries a time-based transaction id and, for a
 * timeline sender, the timeline scene.
 */
package com.baidu.sharesdk.weixin;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.baidu.sharesdk.R.ImageTool;
import com.baidu.sharesdk.ShareContent;
import com.baidu.sharesdk.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class WXSendReq {

    /**
     * Read once when the class loads, and used to tell local image paths from remote urls.
     */
    private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Serves both as the thumbnail edge in pixels and as the PNG compress quality. PNG is
     * lossless, so the quality value does not change its output.
     */
    private static final int THUMB_SIZE = 100;

    /**
     * The url is static, so it is shared by all instances: the latest sendWebPageMessage url wins
     * and is read by the callback activity. The timeline flag is each sender's own.
     */
    private static String url    = null;
    private boolean isTimeline = false;

    Context context = null;

    /**
     * Throws on a null api or context. With this constructor isSupport just mirrors isInstalled,
     * so only the installation check can fail.
     */
    public WXSendReq(IWXAPI api, Context context) {
        if (api == null || context == null) {
            throw new IllegalArgumentException("the argument IWXAPI/Context can not be null!");
        }

        this.api = api;
        this.context = context;

        isInstalled = this.api.isWXAppInstalled();
        isSupport = isInstalled;
    }

    public WXSendReq(IWXAPI api, Context context, boolean isTimeline) {
        this(api, context);
        this.isTimeline = isTimeline;

        // Timeline sharing also needs isWXAppSupportAPI, so only here can isSupport be false while
        // WeChat is installed.
        if (isTimeline) {
            isInstalled = this.api.isWXAppInstalled();
            isSupport = isInstalled && this.api.isWXAppSupportAPI();
        }
    }

    /**
     * Compresses to PNG in memory. When needRecycle is true the bitmap is recycled after
     * compressing, so the caller must not use it afterwards.
     */
    final byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, THUMB_SIZE, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * A path under the external-storage root is decoded as a local file, and anything else goes to
     * the remote decoder, each asked for a 100x100 target. Returns null when decoding throws.
     */
    private Bitmap buildBitmapFromPicUri(String uri) {
        boolean isLocalPic = false;
        Bitmap bmp = null;
        if (uri.startsWith(SDCARD_ROOT)) {
            isLocalPic = true;
        }

        if (uri.startsWith("http://") && !Utility.isNetworkConnected(context)) {
            return null;
        }

        try {
            bmp = isLocalPic ? ImageTool.decodeFromFile(uri, THUMB_SIZE, THUMB_SIZE)
                            : ImageTool.decodeRemoteImage(context, uri, THUMB_SIZE, THUMB_SIZE);
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, "get bitmap failed from uri " + uri + e.getMessage());
        }
        return bmp;
    }

    /**
     * Queried by the constructors and used by the image and text sends.
     */
    private IWXAPI api = null;

    /**
     * Both default to true, but each constructor overwrites them.
     */
    private boolean isSupport = true;
    private boolean isInstalled = true;

    /**
     * Installation is checked first. An unsupported version shows a toast only for timeline
     * senders. A non-timeline sender can fail here only when WeChat is not installed, since its
     * isSupport equals isInstalled.
     */
    private boolean checkSupport() {
        if (!isInstalled) {
            Toast.makeText(context, Constants.NO_WX_APP, Toast.LENGTH_LONG).show();
            return isInstalled;
        } else if (!isSupport) {
            if (isTimeline) {
                Toast.makeText(context, Constants.NO_WX_TIMELINE, Toast.LENGTH_LONG).show();
            }
            return isSupport;
        }

        return true;
    }

    /**
     * Asks the statistics service, with a GET carrying the key and url, for a substitute url taken
     * from the JSON field "url". The original url comes back unchanged when offline, when no app
     * key is set, or when the request or the parsing throws. It waits on the network, so web-page
     * sends call it from a worker thread.
     */
    final String getBackUrl(String url) {
        if (Utility.isNetworkConnected(context)) {
            String appKey = WXAPIWrapper.getAppKey();
            if (appKey != null && appKey.length() != 0) {
                final Bundle bundle = new Bundle();
                bundle.putString("client_id", appKey);
                bundle.putString("client_type", "android");
                bundle.putString("media_type", "weixin");
                bundle.putString("url", url);
                try {
                    String ret = Utility.openUrl(Utility.GET_BACK_URL, "GET", bundle);

                    JSONObject json = new JSONObject(ret);
                    return json.getString("url");
                } catch (Exception e) {
                    Log.e(Constants.LOG_TAG, e.getMessage());
                }
            }
        }

        return url;
    }

    /**
     * The scene stays at the SDK default unless timeline is set. The current millisecond time is
     * the transaction id, so two requests built in the same millisecond share one.
     */
    SendMessageToWX.Req getRequest() {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (isTimeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        req.transaction = String.valueOf(System.currentTimeMillis());
        return req;
    }

    /**
     * Read by WXEventHandlerActivity to build the success handler. It stays null until
     * sendWebPageMessage has passed its checks once.
     */
    static String getUrl() {
        return url;
    }

    /**
     * Decodes bounds first, then picks the smallest power of two that fits both sides within
     * maxSize. For example, 450x300 with maxSize 100 gives shift 3, since 450>>3 = 56, so
     * inSampleSize is 8.
     */
    private Bitmap revitionImageSize(byte[] data, int maxSize) throws IOException {
        InputStream in = new ByteArrayInputStream(data);
        // 数字越大读出的图片占用的heap越小 不然总是溢出
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        // The loop ends because shifting a non-negative size right eventually reaches 0. A 100x100
        // image stops at shift 0, giving inSampleSize 1, so it is not downsampled.
        int sampleSize = 0;
        // 计算inSampleSize
        while (true) {
            if (options.outWidth >> sampleSize <= maxSize && options.outHeight >> sampleSize <= maxSize) {
                break;
            }
            sampleSize++;
        }
        in = new ByteArrayInputStream(data);
        options.inSampleSize = (int) Math.pow(2, sampleSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();

        return bitmap;
    }

    /**
     * Returns the result of the construction-time check only; unlike the send methods, it shows no
     * toast.
     */
    public boolean IsSupport() {
        return isSupport;
    }

    /**
     * Sends the bitmap as an image message with a scaled thumbnail.
     */
    public void sendImageMessage(Bitmap bmp) {
        if (!checkSupport()) {
            return;
        }

        // A null bitmap, for example from a failed decode, is skipped without a message.
        if (null != bmp) {

            WXMediaMessage msg = new WXMediaMessage();
            WXImageObject imgObj = new WXImageObject(bmp);
            msg.mediaObject = imgObj;

            // The thumbnail is forced to 100x100 regardless of aspect. The source is recycled
            // right after (unless it is already 100x100 and so is the thumbnail itself), so callers
            // must not reuse the bitmap they passed in.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
            // bmpToByteArray recycles the thumbnail as well, so neither bitmap can be used after
            // this call.
            msg.thumbData = bmpToByteArray(thumbBmp, true);

            // skip sending when the thumbnail data exceeds WeChat's 32 KB
            if (msg.thumbData.length > 32 * 1024) {
                Log.e(Constants.LOG_TAG, "thumbData is too large! weixin limit 32KB!");
            } else {
                SendMessageToWX.Req req = getRequest();
                req.message = msg;

                api.sendReq(req);
            }
        }
    }

    /**
     * The bitmap is loaded on the calling thread from a local path or a remote url. A null or
     * empty path does nothing.
     */
    public void sendImageMessage(String picPath) {
        if (!checkSupport()) {
            return;
        }

        if (null != picPath && picPath.length() != 0) {
            Bitmap bmp = buildBitmapFromPicUri(picPath);
            sendImageMessage(bmp);
        }
    }

    /**
     * Chooses one path by the first non-empty image source: an online url, then a local path, then
     * raw bytes, and otherwise a page with no thumbnail. Null content does nothing.
     */
    public void sendShareContent(ShareContent content) {
        if (null != content) {
            String title = content.getTitle();
            String description = content.getContent();
            String url = content.getUrl();
            String imageUrl = content.getImageUrl();
            String imageLocalUri = content.getLocalUri();
            byte[] imageData = content.getImageData();

            if (!TextUtils.isEmpty(imageUrl)) {
                sendWebPageWithOnlineImage(imageUrl, title, description, url);
            } else if (!TextUtils.isEmpty(imageLocalUri)) {
                sendWebPageMessage(imageLocalUri, title, description, url);
            } else if (null != imageData && imageData.length > 0) {
                sendWebPageMessage(imageData, title, description, url);
            } else {
                sendWebPageMessage((Bitmap) null, title, description, url);
            }
        }
    }

    public void sendTextMessage(String text) {

        if (!checkSupport()) {
            return;
        }

        // Empty or null text is logged and dropped. The text also fills the message description.
        if (text != null && text.length() != 0) {
            // 初始化一个WXTextObject对象
            WXTextObject textObj = new WXTextObject(text);

            // 用WXTextObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(textObj);
            msg.description = text;

            // 构造一个Req
            SendMessageToWX.Req req = getRequest();
            req.message = msg;

            // 调用api接口发送数据到微信
            api.sendReq(req);
        } else {
            Log.e("BaiduShareSDK", "send weixin test message failed for text is empty");
        }
    }

    /**
     * Title, description and url must be non-null, but an empty title or description is allowed
     * and is simply left unset on the message. The static url is set before the thread starts, so
     * the callback activity can report it once WeChat replies.
     */
    public void sendWebPageMessage(final Bitmap bmp, final String title, final String description,
            final String url) {
        if (!checkSupport() || title == null || url == null || description == null) {
            return;
        }

        this.url = url;

        new Thread(new Runnable() {
            // This field shadows the outer api, so the request below goes through the instance
            // held by WXAPIWrapper rather than the one passed to the constructor.
            IWXAPI api = WXAPIWrapper.getIWXAPI();
            public void run() {
                // This runs off the calling thread because getBackUrl may make a network request.
                String backUrl = getBackUrl(url);
                if (backUrl != null) {
                    WXWebpageObject webpage = new WXWebpageObject(backUrl);
                    WXMediaMessage msg = new WXMediaMessage(webpage);

                    if (bmp != null) {
                        // The bitmap is compressed and recycled here, so callers hand over
                        // ownership of bmp. An oversized thumbnail is dropped, but the page is
                        // still sent.
                        msg.thumbData = bmpToByteArray(bmp, true);
                        bmp.recycle();

                        // 32k is the limit of WX
                        if (msg.thumbData.length > 32 * 1024) {
                            Log.e(Constants.LOG_TAG, "thumbData is too large! weixin limit 32KB!");
                            msg.thumbData = null;
                        }
                    }

                    if (title.length() != 0) {
                        msg.title = title;
                    }

                    if (description.length() != 0) {
                        msg.description = description;
                    }

                    SendMessageToWX.Req req = getRequest();
                    req.message = msg;

                    // 调用api接口发送数据到微信
                    api.sendReq(req);
                }
            }
        }).start();
    }

    /**
     * Decoding happens on the caller's thread. A null or failed bitmap still sends the page, only
     * without a thumbnail.
     */
    public void sendWebPageMessage(String picPath, String title, String description, String url) {
        Bitmap bmp = null;
        if (picPath != null && picPath.length() != 0) {
            bmp = buildBitmapFromPicUri(picPath);
        }

        sendWebPageMessage(bmp, title, description, url);
    }

    /**
     * The bytes are downsampled until both sides are at most 100 pixels before they become the
     * thumbnail. If decoding fails, the page is sent without one.
     */
    public void sendWebPageMessage(byte[] data, String title, String description, String url) {
        Bitmap bmp = null;
        try {
            bmp = revitionImageSize(data, THUMB_SIZE);
        } catch (IOException e) {
            Log.e(Constants.LOG_TAG, "get image falild from byte array!");
        }

        sendWebPageMessage(bmp, title, description, url);
    }

    /**
     * Shows a progress dialog, downloads the thumbnail in a LoadThumbnailTask, and then sends from
     * onPostExecute on the main thread. If the download yields no bitmap, nothing is sent at all,
     * unlike the other web-page paths. The context must be able to show a dialog.
     */
    public void sendWebPageWithOnlineImage(String imageUrl, String title, String description, String url) {
        // Use AsyncTask to load online image
        if (null != imageUrl && imageUrl.length() > 0) {
            // A dialog still open from an earlier call is reused, and the field is cleared once a
            // task finishes.
            if (null == mProgressDialog) {
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mProgressDialog.setMessage("Loading...");
            }

            mProgressDialog.show();
            new LoadThumbnailTask(imageUrl, THUMB_SIZE, THUMB_SIZE) {
                @Override
                protected void onPostExecute(Bitmap result) {
                    if (null != result) {
                        // sendWebPageMessage runs its own support check and starts its own thread.
                        sendWebPageMessage(result, title, description, url);
                    }
                    if (null != mProgressDialog) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            }.execute(imageUrl);
        }
    }

    ProgressDialog mProgressDialog = null;

    /**
     * Decodes a remote image in the background at the requested width and height, taking the url
     * from the first argument to execute. Its onPostExecute is empty and is overridden by the
     * caller.
     */
    public class LoadThumbnailTask extends AsyncTask<String, Integer, Bitmap> {
        private int mRequiredWidth = 0;
        private int mRequiredHeight = 0;

        public LoadThumbnailTask(String imageUrl, int requiredWidth, int requiredHeight) {
            mRequiredWidth = requiredWidth;
            mRequiredHeight = requiredHeight;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bmp = null;
            // Missing or empty arguments yield null, and the caller then sends nothing.
            if (null != params && params.length > 0) {
                String imageUrl = params[0];
                if (null != imageUrl && imageUrl.length() > 0) {
                    bmp = ImageTool.decodeRemoteImage(context, imageUrl, mRequiredWidth,
                            mRequiredHeight);
                }
            }

            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
        }

    }
}
