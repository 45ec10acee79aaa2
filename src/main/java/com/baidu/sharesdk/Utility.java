/*
 * Static helpers for a sharing SDK. The class holds endpoint and platform constants and maps each
 * platform type key to its display label, icon name and logo name. It encodes and decodes query
 * strings, sends form GET/POST requests and multipart image uploads, and checks installed apps,
 * network state, screen orientation and density. Static state is shared by these members: two SSO
 * switches set through setters and read by the install checks, and supportPlatforms, which
 * initPlatformsConfig fills from an asset file or from defaults. isCheckMediaType and getTypeByPos
 * read that list, so they reflect the configuration only after initPlatformsConfig has run. An
 * upload goes through uploadPic, which picks a file or a byte source, then one of two senders that
 * frame the body with the same boundary in prefix and postfix.
 */
package com.baidu.sharesdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Utility {
    
    public static final String GET_BACK_URL = "https://openapi.baidu.com/social/api/2.0/share/back/url";
    public static final String SHARE_BATCH_URL = "https://openapi.baidu.com/social/api/2.0/share_batch";
    public static final String SHARE_BATCH_UPLOAD = "https://openapi.baidu.com/social/api/2.0/share_batch/upload";
    
    public static final String SHARE_SIMPLE_STYLE = "simple_style";
    public static final String SHARE_THEME_STYLE = "theme_style";
    public static final String SHARE_BOX_STYLE = "box_style";
    
	public static final String SHARE_URL = "https://openapi.baidu.com/social/api/2.0/share";
    
    public static final String AUTH_URL = "https://openapi.baidu.com/social/oauth/2.0/authorize";
    
    public static final String TOKEN_URL = "https://openapi.baidu.com/social/oauth/2.0/token";
    
    public static final String USERINFO_URL = "https://openapi.baidu.com/social/api/2.0/user/info";
    
    public static final String UPLOAD_URL = "https://openapi.baidu.com/social/api/2.0/share/upload";
    
    public static final String URL_SUCCESS = "https://openapi.baidu.com/social/oauth/2.0/receiver";
    
    public static final String ERROR_URL = "http://openapi.baidu.com/social/oauth/2.0/error";
    
    public static final String STATIS_URL = "https://openapi.baidu.com/social/api/2.0/share/statistics";
    
    /**
     * Platform type keys; getAuthUrlWithShareType sends one of these as media_type, and every
     * lookup below is keyed on them.
     */
    public static final String SHARE_TYPE_SINA_WEIBO = "sinaweibo";
    
    public static final String SHARE_TYPE_QZONE = "qqdenglu";
    
    public static final String SHARE_TYPE_QQ_WEIBO = "qqweibo";
    
    public static final String SHARE_TYPE_KAIXIN = "kaixin";
    
    public static final String SHARE_TYPE_WEIXIN = "weixin_session";
    
    public static final String SHARE_TYPE_WEIXINQUAN = "weixin_timeline";
    
    public static final String SHARE_TYPE_MAIL = "email";
    
    public static final String SHARE_TYPE_SMS = "sms";
    
    public static final String SHARE_TYPE_UNKNOW = "unknow";
    
    /**
     * Fixed list of the eight real type keys, without SHARE_TYPE_UNKNOW; isCheckMediaType accepts
     * a type only if it appears both here and in supportPlatforms.
     */
    private static final List<String> validPlatformType = Arrays.asList(SHARE_TYPE_SINA_WEIBO, SHARE_TYPE_QQ_WEIBO,
            SHARE_TYPE_KAIXIN, SHARE_TYPE_QZONE, SHARE_TYPE_WEIXIN, SHARE_TYPE_WEIXINQUAN, SHARE_TYPE_MAIL, SHARE_TYPE_SMS);
    
    public static final String ICON_SINA = "icon_sina";
    public static final String ICON_TENCENT = "icon_tencent";
    public static final String ICON_QZONE = "icon_qzone";
    public static final String ICON_KAIXIN = "icon_kaixin";
    public static final String ICON_WEIXIN = "icon_weixin";
    public static final String ICON_WEIXINQUAN = "icon_weixin_timeline";
    public static final String ICON_EMAIL = "icon_email";
    public static final String ICON_SMS = "icon_sms";
    
    public static final String LOGO_SINA = "logo_sinaweibo";
    public static final String LOGO_TENCENT = "logo_tencentweibo";
    public static final String LOGO_QZONE = "logo_qzone";
    public static final String LOGO_KAIXIN = "logo_kaixin";
    public static final String LOGO_WEIXIN = "logo_weixin";
    public static final String LOGO_WEIXINQUAN = "logo_weixin_timeline";
    public static final String LOGO_EMAIL = "logo_email";
    public static final String LOGO_SMS = "logo_sms";
    
    public static final String ICON_SHARE_CHOICE_SINA = "icon_sharechoise_sina";
    public static final String ICON_SHARE_CHOICE_KAIXIN = "icon_sharechoise_kaixin";
    public static final String ICON_SHARE_CHOICE_QZONE = "icon_sharechoise_qzone";
    public static final String ICON_SHARE_CHOICE_TENCENT = "icon_sharechoise_tencent";
    /**
     * The two choice icons below reuse the LOGO_ names, and their _DISABLE counterparts further
     * down hold the same names, so these two types have no separate gray image.
     */
    public static final String ICON_SHARE_CHOICE_WEIXIN = "logo_weixin";
    public static final String ICON_SHARE_CHOICE_WEIXINQUAN = "logo_weixin_timeline";
    
    //不可用的状态
    public static final String ICON_SHARE_CHOICE_SINA_DISABLE = "icon_share_sina_gray";
    public static final String ICON_SHARE_CHOICE_KAIXIN_DISABLE = "icon_kaixin_gray";
    public static final String ICON_SHARE_CHOICE_QZONE_DISABLE = "icon_qzone_gray";
    public static final String ICON_SHARE_CHOICE_TENCENT_DISABLE = "icon_tencent_gray";
    public static final String ICON_SHARE_CHOICE_WEIXIN_DISABLE = "logo_weixin";
    public static final String ICON_SHARE_CHOICE_WEIXINQUAN_DISABLE = "logo_weixin_timeline";
    
	/**
	 * Display labels; getIconNameByName, getTypeByDisplayName and getPlatformFromDisplayName match
	 * against these exact strings.
	 */
	public static final String DISPLAY_NAME_SINA_WEIBO = "新浪微博";
	public static final String DISPLAY_NAME_QQ_WEIBO = "腾讯微博";
	public static final String DISPLAY_NAME_QZONE = "QQ空间";
	public static final String DISPLAY_NAME_KAIXIN = "开心网";
	public static final String DISPLAY_NAME_WEIXIN = "微信";
	public static final String DISPLAY_NAME_WEIXINQUAN = "朋友圈";
	public static final String DISPLAY_NAME_MAIL = "邮件";
	public static final String DISPLAY_NAME_SMS = "短信";
	
    /**
     * Both switches start false, so each SSO check returns false until its setter has been called
     * with true.
     */
    private static boolean userEnableWeiboSso = false;
    
    private static boolean userEnableQQSso = false;
    
    public static void setWeiboSsoEnable(boolean isEnable) {
        userEnableWeiboSso = isEnable;
    }
    
    public static void setQQSsoEnable(boolean isEnable) {
        userEnableQQSso = isEnable;
    }
    
    
    public static boolean getWeiboSsoState() {
        return userEnableWeiboSso;
    }
    
    public static boolean getQQSsoState() {
        return userEnableQQSso;
    }
    
    
    /**
     * True only when QQ SSO is switched on and QQ_MOBILE_PACKAGE_NAME is installed with a
     * versionName of at least three dot-separated parts whose major part is 4 or more: "4.2.1"
     * gives true, "4.2" gives false (two parts) and "3.9.0" gives false. The scan stops at the
     * first matching package, whatever its version.
     */
    public static boolean checkTencentSSOSupport(Context context) {
        if (userEnableQQSso) {
            List<PackageInfo> pinfos = context.getPackageManager().getInstalledPackages(
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            for (PackageInfo pinfo : pinfos) {
                String name = pinfo.packageName;
                if (name.equalsIgnoreCase(QQ_MOBILE_PACKAGE_NAME)) {
                    String version = pinfo.versionName;
                    // The dot is escaped because split takes a regex, and a bare "." would match
                    // every character and leave no parts.
                    String[] versions = version.split("\\.");
                    if (versions.length > 2) {
                        // Integer.parseInt throws NumberFormatException on a non-numeric major
                        // part, and this method does not catch it.
                        if ((Integer.parseInt(versions[0]) >= 4)
                                && 0 < Integer.parseInt(versions[0])) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }
    
    /**
     * Same scan for SINA_WEIBO_PACKAGE_NAME, but any part count is accepted and the major version
     * must be 3 or more: "3.0" gives true and "2.9.1" gives false.
     */
    public static boolean checkSinaSSOSupport(Context context) {
        if (userEnableWeiboSso) {
            List<PackageInfo> pinfos = context.getPackageManager().getInstalledPackages(
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            for (PackageInfo pinfo : pinfos) {
                String name = pinfo.packageName;
                if (name.equalsIgnoreCase(SINA_WEIBO_PACKAGE_NAME)) {
                    String version = pinfo.versionName;
                    String[] versions = version.split("\\.");
                    if (versions.length > 0) {
                        if ((Integer.parseInt(versions[0]) >= 3)) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }
    
    /**
     * Only landscape returns false; undefined and square orientations count as portrait.
     */
    public static boolean isPortraitOritation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        return true;
    }
    
    /**
     * Weighted length: characters 1 to 126 count half, while all others, including 0, 127 and any
     * non-ASCII char, count one; the total is then rounded half up. "abc" is 1.5, giving 2, and
     * "ab中" is 0.5+0.5+1, giving 2. The loop walks UTF-16 units, so a surrogate pair counts as 2.
     */
    public static long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int ch = c.charAt(i);
            if (ch > 0 && ch < 127) {
                len += 0.5;
            }
            else {
                len++;
            }
        }
        return Math.round(len);
    }
    /**
     * Builds key=value pairs joined by "&" in the Bundle's key iteration order, which is not
     * sorted; a null Bundle yields "". For example {text:"a b"} gives "text=a+b". The
     * single-argument URLEncoder.encode uses the platform default charset.
     */
    public static String encodeUrl(Bundle parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        
        for (String key : parameters.keySet()) {
            if (first)
                first = false;
            else
                sb.append("&");
            String value = parameters.getString(key);
            // getString returns null for values that are not Strings, and TextUtils.isEmpty treats
            // null as empty, so such values and empty strings are not written.
            if(!TextUtils.isEmpty(value))
                sb.append(key + "=" + URLEncoder.encode(value));
        }
        
        return sb.toString();
    }
    
    /**
     * Splits on "&" and then on the first "=" only, so "a=b=c" stores a as "b=c" and a pair with
     * no "=" stores an empty value. A later duplicate key overwrites the earlier one, and null
     * input gives an empty Bundle.
     */
    public static Bundle decodeUrl(String s) {
        Bundle params = new Bundle();
        if (s != null) {
            String array[] = s.split("&");
            for(String pair : array){
                String keyValue[] = pair.split("=", 2);
                params.putString(URLDecoder.decode(keyValue[0]), keyValue.length > 1 ? URLDecoder.decode(keyValue[1]) : "");
            }
        }
        return params;
    }
    
    /**
     * Merges query and fragment parameters into one Bundle; the fragment is added second, so its
     * values win on a shared key. A missing query or fragment returns null from URL and decodes to
     * nothing, and a malformed URL returns an empty Bundle.
     */
    public static Bundle parseUrl(String url) {
        try {
            URL parsed = new URL(url);
            
            Bundle params = decodeUrl(parsed.getQuery());
            params.putAll(decodeUrl(parsed.getRef()));
            return params;
        } catch (MalformedURLException e) {
            return new Bundle();
        }
    }
    
    /**
     * Any method string other than GET, in any case, is sent as POST with the form body in UTF-8.
     * Connect timeout is 30 s, and no read timeout is set here. The body comes from the input
     * stream on 200 and from the error stream otherwise, so a non-200 reply is returned as text,
     * not thrown. Only an IOException becomes a BaiduShareException, carrying just its message.
     */
    public static String openUrl(String url, String method, Bundle params)
            throws BaiduShareException {
        if (method.equalsIgnoreCase("GET")) {
            // The "?" is appended even when the parameters encode to "".
            url = url + "?" + Utility.encodeUrl(params);
        }
        SocialShareLogger.debug(url);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            
            conn.setConnectTimeout(30000);
            
            conn.setRequestProperty("User-Agent", "");
            if (!method.equalsIgnoreCase("GET")) {
                
                conn.setRequestMethod("POST");
                
                conn.setDoOutput(true);
                
                // The body has to be written before getResponseCode, which commits the request and
                // sends it.
                conn.getOutputStream().write(Utility.encodeUrl(params).getBytes("UTF-8"));
            }
            int responseCode = conn.getResponseCode();
            String feedbackJSON = "";
            if (responseCode == 200) {
                
                feedbackJSON = read(conn.getInputStream());
            } else {
                feedbackJSON = read(conn.getErrorStream());
            }
            return feedbackJSON;
        } catch (IOException e) {
            throw new BaiduShareException(e.getMessage());
        }
    }

    /**
     * A non-empty local_uri takes precedence: the file is sent only if it exists, and otherwise ""
     * is returned without falling back to the pic bytes. The consumed key is removed from the
     * caller's Bundle before the remaining entries are encoded into the query string, so neither
     * the path nor the binary data goes into the URL.
     */
    public static String uploadPic(String url, Bundle bundle) throws BaiduShareException{
        String returnMessage = "";
        String localPicUri = bundle.getString("local_uri");
        byte[] data = bundle.getByteArray("pic");
        if(!TextUtils.isEmpty(localPicUri)){
            File file = new File(localPicUri);
            if(file.exists()){
                bundle.remove("local_uri");
                String requestUrl = url + "?" + Utility.encodeUrl(bundle);
                returnMessage = sendNetworkRequestWithFileName(requestUrl, localPicUri);
            }
        }else if(data.length > 0){
            bundle.remove("pic");
            String requestUrl = url + "?" + Utility.encodeUrl(bundle);
            returnMessage = sendNetworkRequestWithData(requestUrl, data);
        }
        return returnMessage; 
    }
    
    
    
    /**
     * The header declares the boundary as "--" plus containStr, so the body's delimiter lines,
     * which multipart prefixes with a further "--", read "----" plus containStr, as the prefix and
     * postfix write them. With containStr "12345", the header says "--12345" and the body lines
     * are "----12345". Any exception while setting up is swallowed and null is returned, and both
     * callers then return "".
     */
    private static HttpURLConnection makHttpConnection(String urlString, String containStr){
        URL url;
        HttpURLConnection connection = null;
        try {
            url = new URL(urlString);
            connection = (HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setRequestProperty("User-Agent", "com.baidu.sharesdk");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=--" + containStr);
            connection.setAllowUserInteraction(false);
            connection.setRequestProperty("Content-Transfer-Encoding", "binary");
        } catch (Exception e) {
        }
        return connection;
    }
    /**
     * Writes two parts: a "Filename" text field holding fileName, then the "pic" file part with an
     * octet-stream type. It ends on the blank line after the part headers, so the raw bytes
     * written next form that part's body.
     */
    private static StringBuffer createHttpConnectionPrefix(String fileName, String containStr){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("----");
        stringBuffer.append(containStr).append("\r\n");
        stringBuffer.append("Content-Disposition: form-data; name=\"Filename\"\r\n").append("\r\n");
        stringBuffer.append(fileName).append("\r\n");
        stringBuffer.append("----").append(containStr).append("\r\n");
        stringBuffer.append("Content-Disposition: form-data; name=\"pic\"; filename=");
        stringBuffer.append("\"").append(fileName).append("\"").append("\r\n");
        stringBuffer.append("Content-Type: application/octet-stream").append("\r\n").append("\r\n");
        return stringBuffer;
    }
    /**
     * A CRLF ends the file bytes, then the closing delimiter with its trailing "--" finishes the
     * body; no CRLF follows it.
     */
    private static StringBuffer createHttpConnectionPostfix(String containStr){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("\r\n");
        stringBuffer.append("----").append(containStr).append("--");
        return stringBuffer; 
    }
    /**
     * Uploads an in-memory image as the "pic" part. The boundary is the current time in
     * milliseconds, and empty data returns "" without a request. Fixed-length streaming mode needs
     * exactly contentLength bytes on the stream, so prefix, data and postfix are written in that
     * order and nothing else is written. The response is read as in openUrl.
     */
    private static String sendNetworkRequestWithData(String url, byte[] data) throws BaiduShareException{
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection connection = null;
        String feedback = "";
        try{
            if(data.length > 0){
                SocialShareLogger.d("SocialShare", "upload image data length" + data.length);
                String containStr = String.valueOf(System.currentTimeMillis());
                connection = makHttpConnection(url, containStr);
                if(connection != null){
                    // The part's file name is always "rawimage.png" here; getBytes uses the
                    // default charset, and the header text is ASCII.
                    byte[] headStr = createHttpConnectionPrefix("rawimage.png", containStr).toString().getBytes();
                    byte[] endStr = createHttpConnectionPostfix(containStr).toString().getBytes();
                    // The prefix and postfix are computed before anything is written so that the
                    // length declared below matches the bytes sent.
                    long contentLength = headStr.length + endStr.length + data.length;
                    connection.setRequestProperty("Content-Length", String.valueOf(contentLength));
                    connection.setFixedLengthStreamingMode((int)contentLength);
                    os = connection.getOutputStream();
                    if(os != null){
                        SocialShareLogger.d("SocialShare", "start write image data");
                        os.write(headStr);
                        os.write(data);
                        os.write(endStr);
                        SocialShareLogger.d("SocialShare", "start to flush image data");
                        os.flush();
                        SocialShareLogger.d("SocialShare", "flush image data success");
                        int responseCode = connection.getResponseCode();
                        SocialShareLogger.d("SocialShare", "get network response code " + responseCode);
                        if(responseCode == 200){
                            is = connection.getInputStream();
                        }else{
                            is = connection.getErrorStream();
                        }
                        if(is != null){
                            feedback = read(is);
                        }
                    }
                }
            }
        }catch (Exception e) {
            throw new BaiduShareException(e.getMessage());
        }finally{
            try{
                if(os != null)
                    os.close();
                if( is != null)
                    is.close();
            }catch (IOException e) {
                throw new BaiduShareException(e.getMessage());
            }
        }
        return feedback;
    }
    /**
     * Same framing as sendNetworkRequestWithData, but the body comes from the file at fileName.
     * The whole path string goes into both the Filename field and the filename attribute. The file
     * is streamed in 100 KB chunks instead of being loaded at once.
     */
    private static String sendNetworkRequestWithFileName(String targetUrl, String fileName) throws BaiduShareException{
        RandomAccessFile raf = null;
        OutputStream os = null;
        InputStream is = null;
        HttpURLConnection connection = null;
        String feedback = "";
        try{
            if(!TextUtils.isEmpty(fileName)){
                File file = new File(fileName);
                SocialShareLogger.d("SocialShare", "upload file name " + fileName);
                String containStr = String.valueOf(System.currentTimeMillis());
                connection = makHttpConnection(targetUrl, containStr);
                if(connection != null){
                    byte[] headStr = createHttpConnectionPrefix(fileName, containStr).toString().getBytes();
                    byte[] endStr = createHttpConnectionPostfix(containStr).toString().getBytes();
                    // file.length() is read here and again below; the declared length and the
                    // bytes streamed agree only if the file does not change during the upload.
                    long contentLength = headStr.length + endStr.length  + file.length();
                    connection.setRequestProperty("Content-Length", String.valueOf(contentLength));
                    connection.setFixedLengthStreamingMode((int)contentLength); 
                    os = connection.getOutputStream();
                    if(os != null){
                        raf = new RandomAccessFile(file, "r");
                        os.write(headStr);
                        long length = file.length();
                        int SIZE = 1024 * 100; 
                        byte[] buffer = new byte[SIZE];
                        // Chunks start every SIZE bytes, and the last one is shortened: for length
                        // 250000 and SIZE 102400 they are 102400 at 0, 102400 at 102400 and 45200
                        // at 204800.
                        for(long i = 0; i < length; i += SIZE){
                            int size = SIZE;
                            if(SIZE + i > length){
                                size = (int)(length - i);
                            }
                            if(size < SIZE){
                                // The buffer is replaced by one of the exact remaining size so
                                // that read fills it for the final chunk.
                                buffer = new byte[size];
                            }
                            // Each chunk seeks to its offset explicitly instead of relying on the
                            // previous read's position.
                            raf.seek(i);
                            raf.read(buffer);
                            os.write(buffer, 0, size);
                            os.flush();
                        }
                        SocialShareLogger.d("SocialShare", "file read success");
                        os.write(endStr);
                        os.flush();
                        SocialShareLogger.d("SocialShare", "file data flush success");
                        int responseCode = connection.getResponseCode();
                        SocialShareLogger.d("SocialShare", "get response code " + responseCode);
                        if(responseCode == 200){
                            is = connection.getInputStream();
                        }else{
                            is = connection.getErrorStream();
                        }
                        if(is != null){
                            feedback = read(is);
                        }
                    }
                }
            }
        }catch (Exception e) {
            throw new BaiduShareException(e.getMessage());
        }finally{
            try{
                if(raf != null)
                    raf.close();
                if(os != null)
                    os.close();
                if( is != null)
                    is.close();
            }catch (IOException e) {
                throw new BaiduShareException(e.getMessage());
            }
        }
        return feedback;
    }
    
    /**
     * Joins lines without their separators, so a multi-line body comes back on one line. Decodes
     * with the default charset using a 1000-char buffer, and closes the stream itself, so callers
     * must not read it again.
     */
    private static String read(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(in), 1000);
        for (String line = r.readLine(); line != null; line = r.readLine()) {
            sb.append(line);
        }
        in.close();
        return sb.toString();
    }
    
    /**
     * Shows a dialog whose single button has a null listener, so pressing it only dismisses. The
     * context must be able to host a dialog, as an Activity does.
     */
    public static void showAlert(Context context, String title, String text) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle(title);
        alertBuilder.setPositiveButton("确定", null);
        alertBuilder.setIcon(android.R.drawable.ic_dialog_info);
        alertBuilder.setMessage(text);
        alertBuilder.show();
    }
    
    /**
     * Shows a message with no buttons, which closes on an outside touch or after 1000 ms. The
     * timer runs its task once and cancels itself, ending its thread.
     */
    public static void showAlert(Context context, String text) {
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setMessage(text);
        alert.setCanceledOnTouchOutside(true);
        alert.show();
        
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                alert.dismiss();
                timer.cancel();
            }
        }, 1000);
    }
    
	/**
	 * Builds the authorize URL for one platform: type goes into media_type, the redirect is "oob"
	 * and response_type is token. Parameter order follows the Bundle's key order.
	 */
	public static String getAuthUrlWithShareType(String clientId,String type) {
		Bundle params = new Bundle();
		params.putString("client_id", clientId);
		params.putString("media_type", type);
		params.putString("redirect_uri", "oob");
		params.putString("response_type", "token");
		params.putString("display", "mobile");
		params.putString("client_type", "android");
		return Utility.AUTH_URL + "?" + Utility.encodeUrl(params);
	}
    /**
     * Looks up each type's stored token through AccessTokenHelper and joins the ones found with
     * commas, in input order. Types with no token are skipped, and the trailing comma is cut. For
     * {sinaweibo, qqweibo}, with only the first stored, the result is just that token; an empty
     * array gives "".
     */
    public static String getTokenList(Context context,String[] list) {
        AccessTokenHelper helper = new AccessTokenHelper(context);
        String token = "";
        AccessTokenHelper.Access2Token access2token;
        if (list.length > 0) {
            for (String item : list) {
                access2token = helper.getAccessToken(item);
                if (access2token != null)
                    token = token.concat(access2token.getAccess_token()).concat(",");
            }
            if (!"".equals(token))
                token = token.substring(0, token.length() - 1);
        }
        return token;
    }
    private static final String SINA_WEIBO_PACKAGE_NAME = "com.sina.weibo";

    private static final String QQ_MOBILE_PACKAGE_NAME = "com.tencent.mobileqq";
    
    /**
     * Case-insensitive; returns the normal or gray choice icon for the four network types. The
     * weixin, timeline, email and sms branches assign nothing, so they return null, as empty or
     * unknown types do.
     */
    public static String getShareChoiceIconByType(String type, boolean isEnable) {
        String iconName = null;
        if(TextUtils.isEmpty(type)){
            return iconName;
        }
        if (type.equalsIgnoreCase(Utility.SHARE_TYPE_SINA_WEIBO)) {
            if(isEnable){
                iconName = Utility.ICON_SHARE_CHOICE_SINA;
            }else{
                iconName = Utility.ICON_SHARE_CHOICE_SINA_DISABLE;
            }
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_QQ_WEIBO)) {
            if(isEnable){
                iconName = Utility.ICON_SHARE_CHOICE_TENCENT;
            }else{
                iconName = Utility.ICON_SHARE_CHOICE_TENCENT_DISABLE;
            }
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_QZONE)) {
            if(isEnable){
                iconName = Utility.ICON_SHARE_CHOICE_QZONE;
            }else{
                iconName = Utility.ICON_SHARE_CHOICE_QZONE_DISABLE;
            }
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_KAIXIN)) {
            if(isEnable){
                iconName = Utility.ICON_SHARE_CHOICE_KAIXIN;
            }else{
                iconName = Utility.ICON_SHARE_CHOICE_KAIXIN_DISABLE;
            }
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_WEIXIN) ||
                type.equalsIgnoreCase(Utility.SHARE_TYPE_WEIXINQUAN) ||
                type.equalsIgnoreCase(Utility.SHARE_TYPE_MAIL)) {
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_SMS)) {
        }
        return iconName;
    }

    /**
     * Case-insensitive map from type to ICON_ name; empty, unknown and SHARE_TYPE_UNKNOW give
     * null.
     */
    public static String getPlatformIconName(String type) {
        String iconName = null;
        if(TextUtils.isEmpty(type)){
            return iconName;
        }
        if (type.equalsIgnoreCase(Utility.SHARE_TYPE_SINA_WEIBO)) {
            iconName = Utility.ICON_SINA;
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_QQ_WEIBO)) {
            iconName = Utility.ICON_TENCENT;
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_QZONE)) {
            iconName = Utility.ICON_QZONE;
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_KAIXIN)) {
            iconName = Utility.ICON_KAIXIN;
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_WEIXIN)) {
            iconName = Utility.ICON_WEIXIN;
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_WEIXINQUAN)) {
            iconName = Utility.ICON_WEIXINQUAN;
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_MAIL)) {
            iconName = Utility.ICON_EMAIL;
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_SMS)) {
            iconName = Utility.ICON_SMS;
        }
        return iconName;
    }
    /**
     * Same icons as getPlatformIconName but keyed by display label; ignoring case affects only the
     * Latin letters in the labels.
     */
    public static String getIconNameByName(String type) {
        String iconName = null;
        if(TextUtils.isEmpty(type)){
            return iconName;
        }
        if (type.equalsIgnoreCase(Utility.DISPLAY_NAME_SINA_WEIBO)) {
            iconName = Utility.ICON_SINA;
        } else if (type.equalsIgnoreCase(Utility.DISPLAY_NAME_QQ_WEIBO)) {
            iconName = Utility.ICON_TENCENT;
        } else if (type.equalsIgnoreCase(Utility.DISPLAY_NAME_QZONE)) {
            iconName = Utility.ICON_QZONE;
        } else if (type.equalsIgnoreCase(Utility.DISPLAY_NAME_KAIXIN)) {
            iconName = Utility.ICON_KAIXIN;
        } else if (type.equalsIgnoreCase(Utility.DISPLAY_NAME_WEIXIN)) {
            iconName = Utility.ICON_WEIXIN;
        } else if (type.equalsIgnoreCase(Utility.DISPLAY_NAME_WEIXINQUAN)) {
            iconName = Utility.ICON_WEIXINQUAN;
        } else if (type.equalsIgnoreCase(Utility.DISPLAY_NAME_MAIL)) {
            iconName = Utility.ICON_EMAIL;
        } else if (type.equalsIgnoreCase(Utility.DISPLAY_NAME_SMS)) {
            iconName = Utility.ICON_SMS;
        }
        return iconName;
    }
    /**
     * Maps a display label to its type key; empty or unmatched labels give null.
     */
    public static String getTypeByDisplayName(String displayName){
        String type = null;
        if(TextUtils.isEmpty(displayName)){
            return type;
        }
        if (displayName.equalsIgnoreCase(Utility.DISPLAY_NAME_SINA_WEIBO)) {
            type = Utility.SHARE_TYPE_SINA_WEIBO;
        } else if (displayName.equalsIgnoreCase(Utility.DISPLAY_NAME_QQ_WEIBO)) {
            type = Utility.SHARE_TYPE_QQ_WEIBO;
        } else if (displayName.equalsIgnoreCase(Utility.DISPLAY_NAME_QZONE)) {
            type = Utility.SHARE_TYPE_QZONE;
        } else if (displayName.equalsIgnoreCase(Utility.DISPLAY_NAME_KAIXIN)) {
            type = Utility.SHARE_TYPE_KAIXIN;
        } else if (displayName.equalsIgnoreCase(Utility.DISPLAY_NAME_WEIXIN)) {
            type = Utility.SHARE_TYPE_WEIXIN;
        } else if (displayName.equalsIgnoreCase(Utility.DISPLAY_NAME_WEIXINQUAN)) {
            type = Utility.SHARE_TYPE_WEIXINQUAN;
        } else if (displayName.equalsIgnoreCase(Utility.DISPLAY_NAME_MAIL)) {
            type = Utility.SHARE_TYPE_MAIL;
        } else if (displayName.equalsIgnoreCase(Utility.DISPLAY_NAME_SMS)) {
            type = Utility.SHARE_TYPE_SMS;
        }
        return type;
    }
    
    /**
     * Case-insensitive map from type to LOGO_ name; empty or unknown types give null.
     */
    public static String getPlatformLogoName(String type) {
        String iconName = null;
        if(TextUtils.isEmpty(type)){
            return iconName;
        }
        if (type.equalsIgnoreCase(Utility.SHARE_TYPE_SINA_WEIBO)) {
            iconName = Utility.LOGO_SINA;
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_QQ_WEIBO)) {
            iconName = Utility.LOGO_TENCENT;
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_QZONE)) {
            iconName = Utility.LOGO_QZONE;
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_KAIXIN)) {
            iconName = Utility.LOGO_KAIXIN;
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_WEIXIN)) {
            iconName = Utility.LOGO_WEIXIN;
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_WEIXINQUAN)) {
            iconName = Utility.LOGO_WEIXINQUAN;
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_MAIL)) {
            iconName = Utility.LOGO_EMAIL;
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_SMS)) {
            iconName = Utility.LOGO_SMS;
        }
        return iconName;
    }
    
    /**
     * A null context or no active network gives false; otherwise the result is the active
     * network's isAvailable. The app needs the network-state permission for this query.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo != null) {
                return networkinfo.isAvailable();
            }
        }
        return false;
    }
    
    /**
     * Same mapping as getTypeByDisplayName but with case-sensitive equals and no empty check, so
     * "qq空间" gives null here but SHARE_TYPE_QZONE there.
     */
    public static String getPlatformFromDisplayName(String displayName) {
        String platformName = null;
        if (displayName.equals(Utility.DISPLAY_NAME_SINA_WEIBO)) {
            platformName = Utility.SHARE_TYPE_SINA_WEIBO;
        } else if (displayName.equals(Utility.DISPLAY_NAME_QZONE)) {
            platformName = Utility.SHARE_TYPE_QZONE;
        } else if (displayName.equals(Utility.DISPLAY_NAME_QQ_WEIBO)) {
            platformName = Utility.SHARE_TYPE_QQ_WEIBO;
        } else if (displayName.equals(Utility.DISPLAY_NAME_KAIXIN)) {
            platformName = Utility.SHARE_TYPE_KAIXIN;
        } else if (displayName.equals(Utility.DISPLAY_NAME_WEIXIN)) {
            platformName = Utility.SHARE_TYPE_WEIXIN;
        } else if (displayName.equals(Utility.DISPLAY_NAME_WEIXINQUAN)) {
            platformName = Utility.SHARE_TYPE_WEIXINQUAN;
        } else if (displayName.equals(Utility.DISPLAY_NAME_MAIL)) {
            platformName = Utility.SHARE_TYPE_MAIL;
        } else if (displayName.equals(Utility.DISPLAY_NAME_SMS)) {
            platformName = Utility.SHARE_TYPE_SMS;
        }
        
        return platformName;
    }
    /**
     * Matching is case-sensitive against both lists; before initPlatformsConfig has filled
     * supportPlatforms, every type gives false.
     */
    public static boolean isCheckMediaType(String type) {
        if(type == null || "".equals(type) || !validPlatformType.contains(type) || !supportPlatforms.contains(type)){
            return false;
        }
        return true;
    }

    private static final String PLATFORM_CONFIG_FILE_NAME = "platforms.xml";
    /**
     * Mutable shared list; getSupportPlatforms hands out this same instance, so a caller that
     * edits it changes what isCheckMediaType and getTypeByPos see.
     */
    private static ArrayList<String> supportPlatforms = new ArrayList<String>();

    public static ArrayList<String> getSupportPlatforms(){
        return supportPlatforms;
    }
    
    /**
     * Reads each platform element's text from the platforms.xml asset and appends it in document
     * order, falling back to all eight defaults if nothing was collected, for example when the
     * asset is missing or fails to parse. Each call appends to the existing list without clearing
     * it.
     */
    public static void initPlatformsConfig(Context context){
        
        //解析配置文件，确定出支持的平台
        try {
            InputStream inputStream = context.getAssets().open(PLATFORM_CONFIG_FILE_NAME);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            
            xpp.setInput(inputStream, "utf-8");
            
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                
                //判断eventType的类型
                if (eventType == XmlPullParser.START_TAG) {
                    
                    //通过xpp.getName();判断节点的名称
                    if ("platform".equals(xpp.getName())) {
                        String type = null;
                        // The token right after the start tag is taken as the type only if it is
                        // text, and it is kept untrimmed: "<platform>qqweibo</platform>" adds
                        // "qqweibo", while an empty element adds null. The outer next() then moves
                        // on from that token.
                        if (xpp.next() == XmlPullParser.TEXT) {
                            type = xpp.getText();
                        }
                        supportPlatforms.add(type);
                    }
                }
                
                //进入下一个元素，并触发相应事件
                eventType = xpp.next();
            }
            // Reached only when parsing finishes without an exception.
            inputStream.close();
        } catch(UnsupportedEncodingException e){
            
        }catch (Exception e) {
            e.printStackTrace();
        }
        if(supportPlatforms.size() == 0){
            //默认支持的平台
            supportPlatforms.add(SHARE_TYPE_SINA_WEIBO);
            supportPlatforms.add(SHARE_TYPE_QQ_WEIBO);
            supportPlatforms.add(SHARE_TYPE_KAIXIN);
            supportPlatforms.add(SHARE_TYPE_QZONE);
            supportPlatforms.add(SHARE_TYPE_WEIXIN);
            supportPlatforms.add(SHARE_TYPE_WEIXINQUAN);
            supportPlatforms.add(SHARE_TYPE_MAIL);
            supportPlatforms.add(SHARE_TYPE_SMS);
        }
    }
    
    
    /**
     * True for any package the package manager knows under GET_UNINSTALLED_PACKAGES; a null or
     * empty name gives false without a lookup.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            @SuppressWarnings("unused")
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    public static String getTypeByPos(int pos){
        // An index at or past the end gives SHARE_TYPE_UNKNOW; a negative index passes the check
        // and makes get throw IndexOutOfBoundsException.
        return pos < supportPlatforms.size() ? supportPlatforms.get(pos) : Utility.SHARE_TYPE_UNKNOW;
    }
    
    /**
     * Adding 0.5 before truncating rounds positive results to nearest: 3 dip at density 1.5 is
     * 4.5+0.5, giving 5 px.
     */
    public static int dip2px(Context context, float dip)
    {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dip * density + 0.5f);
    }
    
    /**
     * Inverse of dip2px with the same rounding: 10 px at density 1.5 is 6.67+0.5, giving 7 dip.
     */
    public static int px2dip(Context context, float px)
    {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(px / density + 0.5f);
    }
    
    /**
     * False for the four types matched case-insensitively (weixin, timeline, email, sms); every
     * other string, unknown ones included, gives true.
     */
    public static boolean isBaiduPlatformSupport(String type){
        if(type.equalsIgnoreCase(SHARE_TYPE_WEIXIN) || type.equalsIgnoreCase(SHARE_TYPE_WEIXINQUAN) ||
                type.equalsIgnoreCase(SHARE_TYPE_MAIL) || type.equalsIgnoreCase(SHARE_TYPE_SMS)){
            return false;
        }
        return true;
    }
    /**
     * Ordered set difference: duplicates in t1 are collapsed to their first occurrence, then each
     * string in t2 is removed. {a,b,a,c} minus {b,d} gives {a,c}. Because list1 holds no
     * duplicates, one remove clears a string entirely.
     */
    public static String[] minus (String[] t1, String[] t2) {
        LinkedList<String> list1 = new LinkedList<String>();
        for (String s: t1) {
            if(!list1.contains(s))
            {
                list1.add(s);
            }
        }
        
        for (String s : t2) {
            if (list1.contains(s)) {
                list1.remove(s);
            }
        }
        return list1.toArray(new String[0]);
    }
}
