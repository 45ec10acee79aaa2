/*
 * Handles WeChat's reply to a share request. A success code triggers a background statistics GET
 * carrying the app key and the shared url, and any other code is only logged. Requests that WeChat
 * sends to the app are ignored.
 */
package com.baidu.sharesdk.weixin;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.baidu.sharesdk.Utility;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEventHanlder implements IWXAPIEventHandler {

    private String appKey = null;

    private Context context = null;

    private String url = null;

    public WXEventHanlder(Context context, String appKey, String url) {
        this.appKey = appKey;
        this.context = context;
        this.url = url;
    }

    /**
     * Reports only when the key and url are non-empty and the network is up; otherwise nothing
     * happens. appKey and url must be non-null, since length() is called on both before any other
     * check.
     */
    public void onComplete() {
        if (appKey.length() != 0 && url.length() != 0 && context != null
                && Utility.isNetworkConnected(context)) {
            final Bundle bundle = new Bundle();
            bundle.putString("client_id", appKey);
            bundle.putString("client_type", "android");
            bundle.putString("media_type", "weixin");
            bundle.putString("url", url);
            // The request runs on a new thread so the callback does not wait on the network. Any
            // failure there is only logged.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Utility.openUrl(
                                Utility.STATIS_URL,
                                "GET", bundle);
                    } catch (Exception e) {
                    	Log.e(Constants.LOG_TAG, e.getMessage());
                    }
                }
            }).start();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXCallBack", "call back" + resp.errCode + resp.errStr);
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            onComplete();
            break;
        default:
        	Log.e( Constants.LOG_TAG, "send to wx msg failed!" );
            break;
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

}
