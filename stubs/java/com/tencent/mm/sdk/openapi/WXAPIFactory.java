// Stands in for Tencent's WeChat SDK (com.tencent.mm.sdk.openapi, outside code no registry serves):
// it makes the API object; here that object is WXApp, the in-process stand-in for the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	/**
	 * checkSignature is ignored here; the SDK checks WeChat's signature when it is true.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApp(context, appId);
	}
}
