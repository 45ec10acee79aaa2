// Stands in for the QQ app's sign-in (Tencent's QQ client single sign-on, outside code that the kit
// wraps in com.baidu.sharesdk.qqsso): how a sign-in ends. See QQSsoHandler.
package com.baidu.sharesdk.qqsso;

import org.json.JSONObject;

public interface QQSsoListener {

	void onComplete(JSONObject values);

	void onCancel();

	void onError(UiError error);
}
