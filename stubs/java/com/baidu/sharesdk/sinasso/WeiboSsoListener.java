// Stands in for the Weibo app's sign-in (Sina Weibo's single sign-on, outside code that the kit
// wraps in com.baidu.sharesdk.sinasso): how a sign-in ends. See WeiboSsoHandler.
package com.baidu.sharesdk.sinasso;

import android.os.Bundle;

public interface WeiboSsoListener {

	void onComplete(Bundle values);

	void onCancel();

	void onError(String error);

	void onException(String e);
}
