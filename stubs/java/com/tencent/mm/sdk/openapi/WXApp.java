// Stands in for the WeChat app on the phone (a device app, outside code), behind Tencent's WeChat SDK
// (com.tencent.mm.sdk.openapi). It counts as installed when the package manager knows com.tencent.mm.
// sendReq hands the request to this stand-in, which keeps it in "sent" and answers as WeChat does:
// it starts the app's callback activity <package>.wxapi.WXEntryActivity with the answer, and that
// activity passes the intent to handleIntent, which calls the handler's onResp. The answer is
// ERR_OK unless a test sets "answer" to another code.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WXApp implements IWXAPI {

	public static final String PACKAGE = "com.tencent.mm";

	/** The requests WeChat was handed, oldest first. */
	public static final List<BaseReq> sent = new CopyOnWriteArrayList<BaseReq>();

	/** The errCode WeChat answers with. */
	public static volatile int answer = BaseResp.ErrCode.ERR_OK;

	private static final String EXTRA_ERRCODE = "wxapp_errcode";

	private final Context context;

	WXApp(Context context, String appId) {
		this.context = context;
	}

	public boolean registerApp(String appId) {
		return isWXAppInstalled();
	}

	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Any installed WeChat counts here; the SDK also checks that WeChat's version supports its
	 * API.
	 */
	public boolean isWXAppSupportAPI() {
		return isWXAppInstalled();
	}

	public boolean sendReq(BaseReq req) {
		if (!isWXAppInstalled()) {
			return false;
		}
		sent.add(req);
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
		intent.putExtra(EXTRA_ERRCODE, answer);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
		resp.errStr = resp.errCode == BaseResp.ErrCode.ERR_OK ? "" : "not sent";
		handler.onResp(resp);
		return true;
	}
}
