// Stands in for the QQ app's sign-in (Tencent's QQ client single sign-on, outside code that the kit
// wraps in com.baidu.sharesdk.qqsso): why a sign-in failed. See QQSsoHandler.
package com.baidu.sharesdk.qqsso;

public class UiError {

	public int errorCode;

	public String errorMessage;

	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
