/*
 * Runs a single sign-on with Sina Weibo or QQ Zone behind a spinner-only screen, then trades the
 * platform token for a service token. onCreate reads the platform and client id from the intent
 * extras and starts the matching handler. The handler's result comes back through
 * onActivityResult, which forwards it by request code. On success the listener calls getToken,
 * which posts the platform token, user id and type on a background task and, on the main thread,
 * saves the reply and passes it to the static authLisenter. authLisenter must be assigned before
 * the activity starts, because each callback path calls it without a null check.
 */
package com.baidu.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.sharesdk.R.DrawableUtils;
import com.baidu.sharesdk.qqsso.QQSsoHandler;
import com.baidu.sharesdk.qqsso.QQSsoListener;
import com.baidu.sharesdk.qqsso.UiError;
import com.baidu.sharesdk.sinasso.WeiboSsoHandler;
import com.baidu.sharesdk.sinasso.WeiboSsoListener;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * SSO授权的Activity
 * 其功能是：获取SSO授权、换取access_token
 */
public class PlatformSsoCallBackActivity extends Activity{
    /**
     * Request code that onActivityResult compares against to hand the result to the Weibo handler.
     */
    private final int weiboAuthActivityCode = 32973;
    /**
     * Set from the "client_id" extra in onCreate and sent as client_id in the token exchange, so
     * onCreate must run before getToken.
     */
    private String mClientId;
    /**
     * Static, so it is shared by every instance; it receives the success or error report for an
     * authorization run.
     */
    public static ShareListener authLisenter;
    /**
     * Created lazily on the first Weibo start and kept so that onActivityResult can pass it the
     * returned result.
     */
    private WeiboSsoHandler mSsoHandler = null;
    private QQSsoHandler mQQSsoHandler = null;
    /**
     * Request code that onActivityResult compares against to hand the result to the QQ handler.
     */
    private final int QQAuthActivityCode = 5657;
    
    /**
     * 请求access_token
     */
    final void getToken(String token, String uid, String type) {
        // All three values must be non-empty, otherwise no token exchange is sent: the listener
        // is told and the activity closes.
        if (token.isEmpty() || uid.isEmpty() || type.isEmpty()) {
            // Code 100 is the generic error code used throughout this class when no server code is
            // available.
            authLisenter.onError(new BaiduShareException(100, DrawableUtils.getString(this, "Error_Miss_Parameter")));
            finish();
            return;
        }
        // get token from server
        Bundle params = new Bundle();
        // The server exchanges the platform ("media") token and user id for its own token;
        // client_type is always "android".
        params.putString("grant_type", "media_token");
        params.putString("media_token", token);
        params.putString("media_uid", uid);
        params.putString("media_type", type);
        params.putString("client_id", mClientId);
        params.putString("client_type", "android");

        // The network call runs on a background thread, while onPostExecute runs on the main
        // thread, where the listener is called and the activity is finished.
        new AsyncTask<Bundle, Object, String>() {
            @Override
            protected String doInBackground(Bundle ... params) {
                String response = null;
                if (params != null && params.length > 0) {
                    Bundle data = params[0];
                    try
                    {
                        // On any exception the response stays null, so parsing in onPostExecute
                        // fails and the catch there reports code 100.
                        response = Utility.openUrl(Utility.TOKEN_URL, "POST", data);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                return response;
            }
            @Override
            protected void onPostExecute(String result) {
                int error_code = 0;
                String error_msg = "";
                try{
                    JSONObject jsonObject=new JSONObject(result);
                    // A reply counts as an error only when both keys are present. For example,
                    // {"error_code":"110","error_msg":"bad"} reports code 110, while a reply with
                    // just one of the keys falls through to the success branch.
                    if (jsonObject.has("error_code") && jsonObject.has("error_msg")){
                        // A non-numeric code makes parseInt throw, and the catch below reports it
                        // as code 100.
                        error_code = Integer.parseInt(jsonObject.getString("error_code"));
                        error_msg = jsonObject.getString("error_msg");
                    }
                    
                    if (error_code != 0 || !"".equals(error_msg)){
                        authLisenter.onError(new BaiduShareException(error_code, error_msg));
                    } else {
                        Bundle newBundle = new Bundle();
                        // Every top-level field is copied as a string, so nested objects are
                        // stored as their JSON text.
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext())
                        {
                            String key = it.next();
                            newBundle.putString(key, jsonObject.opt(key).toString());
                        }
                        new AccessTokenHelper(PlatformSsoCallBackActivity.this).saveToken(newBundle);//保存至本地
                        authLisenter.onAuthComplete(newBundle);    // 调用用户监听器
                    }
                
                } catch(Exception e){
                    authLisenter.onError(new BaiduShareException(100,e.getMessage()));
                } finally{
                    // Runs after the error branch, the success branch and any exception, so the
                    // activity always closes once a reply arrives.
                    PlatformSsoCallBackActivity.this.finish();
                }
            
           }
        }.execute(params);
   }
    
    /**
     * The handler is reused across calls. Its callbacks either forward access_token and openid to
     * getToken as a QZone exchange, or report a cancel or error to the listener and finish.
     */
    private void startQQSSO(String appKey) {
        if (mQQSsoHandler == null) {
            mQQSsoHandler = new QQSsoHandler(this, appKey);
        }
        
        mQQSsoHandler.getAuthToken(new QQSsoListener() {
            protected void dogetTokenFromServer(JSONObject values) {
                Iterator<String> it = values.keys();
                String token = "", uid = "";
                while (it.hasNext())
                {
                    String key = it.next();
                    // Keys are matched without case; if a key repeats, the last value wins. A
                    // missing key leaves an empty string, so getToken reports an error instead.
                    if (key.equalsIgnoreCase("access_token")) {
                        token = values.opt(key).toString();
                    }
                    if (key.equalsIgnoreCase("openid")) {
                        uid = values.opt(key).toString();
                    }
                }
                PlatformSsoCallBackActivity.this.getToken(token, uid, Utility.SHARE_TYPE_QZONE);
            }

            @Override
            public void onCancel() {
                SocialShareLogger.d("onCancel", "Cancel from user");
                // A cancel uses the message-only exception, without the code 100 that other
                // failures carry.
                authLisenter.onError(new BaiduShareException(DrawableUtils.getString(PlatformSsoCallBackActivity.this, "cancel")));
                PlatformSsoCallBackActivity.this.finish();
            }

            @Override
            public void onComplete(JSONObject values) {
                SocialShareLogger.debug("onComplete:"+values.toString());
                dogetTokenFromServer(values);
            }

            @Override
            public void onError(UiError error) {
                SocialShareLogger.d("onError:", "code:" + error.errorCode
                        + ", msg:" + error.errorMessage + ", detail:" + error.errorDetail);
                authLisenter.onError(new BaiduShareException(100, error.errorMessage));
                PlatformSsoCallBackActivity.this.finish();
            }
        }, null);
    }
    
    /**
     * Mirrors startQQSSO, except that the Weibo handler returns a Bundle and the user id is read
     * from its "uid" key.
     */
    private void startSinaWeiboSSO(String appKey) {
        if (mSsoHandler == null) {
            mSsoHandler = new WeiboSsoHandler(this, appKey);
        }
        
        mSsoHandler.getAuthToken(new WeiboSsoListener() {
            // 访问Server端所需的token以及userid；
            protected void dogetTokenFromServer(Bundle values) {
                String token = values.getString("access_token");
                String uid = values.getString("uid");
                PlatformSsoCallBackActivity.this.getToken(token, uid, Utility.SHARE_TYPE_SINA_WEIBO);
            }

            @Override
            public void onCancel() {
                authLisenter.onError(new BaiduShareException(DrawableUtils.getString(PlatformSsoCallBackActivity.this, "cancel")));
                PlatformSsoCallBackActivity.this.finish();
            }
            
            // An exception and an error from the Weibo handler are reported the same way: code 100
            // with the given text, then finish.
            @Override
            public void onException(String e) {
                authLisenter.onError(new BaiduShareException(100, e));
                PlatformSsoCallBackActivity.this.finish();
            }
            
            @Override
            public void onComplete(Bundle values) {
                SocialShareLogger.debug("onComplete:" + values.toString());
                dogetTokenFromServer(values);
               
            }

            @Override
            public void onError(String error) {
                authLisenter.onError(new BaiduShareException(100, error));
                PlatformSsoCallBackActivity.this.finish();
            }
        }, null);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The two checks are independent, and a request code that matches neither reaches only
            // the superclass.
            if(weiboAuthActivityCode == requestCode){
                if(null !=mSsoHandler){
                    // 当使用SSO授权登录时，此回调方法必不可少，该方法保证返回回来--对应此code值的监听器
                    mSsoHandler.authorizeCallBack(requestCode, resultCode, data); 
                }
            }
           
            if(QQAuthActivityCode == requestCode){
                if(null !=mQQSsoHandler){
                    // 当使用SSO授权登录时，此回调方法必不可少，该方法保证返回回来--对应此code值的监听器
                    mQQSsoHandler.authorizeCallBack(requestCode, resultCode, data); 
                }}
   }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 加个空布局，显示"加载中"的提示
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundDrawable(DrawableUtils.getDrawable(this, "tray_background"));
        
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(containerParams);
        
        ProgressBar spinner = new ProgressBar(this);
        RelativeLayout.LayoutParams spinnerlayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        spinnerlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(spinner, spinnerlayoutParams);
        setContentView(layout);
        
        // The extras must carry "platform" and "client_id". The platform is compared ignoring
        // case, and a value that matches neither platform starts no authorization.
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        String type = extras.getString("platform");
        mClientId = extras.getString("client_id");
        
        if(type.equalsIgnoreCase(Utility.SHARE_TYPE_SINA_WEIBO)) {
            // The app keys come from OssUtility, not from the intent.
            String appKey = OssUtility.getWeiboSsoAppKey();
            startSinaWeiboSSO(appKey);
        } else if (type.equalsIgnoreCase(Utility.SHARE_TYPE_QZONE)){
            String appKey = OssUtility.getQQSsoAppKey();
            startQQSSO(appKey);
        }
    }
    
}
