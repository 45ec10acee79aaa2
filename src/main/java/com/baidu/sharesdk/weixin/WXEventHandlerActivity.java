package com.baidu.sharesdk.weixin;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Receives WeChat callbacks and passes them to WXEventHanlder.
 *
 */
public class WXEventHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The API may still be null if getInstance was never called, and the key and url may be
        // unset; in any of those cases the callback intent is not handled at all. The activity has
        // no view of its own, so it closes either way.
        IWXAPI api = WXAPIWrapper.getIWXAPI();
        String appKey = WXAPIWrapper.getAppKey();
        String url = WXSendReq.getUrl();
        if (api != null && appKey.length() != 0 && url != null && url.length() != 0) {
			api.handleIntent(getIntent(), new WXEventHanlder(this, appKey,
					url));
        }
        finish();
    }
}
