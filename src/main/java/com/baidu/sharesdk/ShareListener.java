package com.baidu.sharesdk;

import android.os.Bundle;

/**
 * Answers of the share kit. Sign-in ends in onAuthComplete with the token fields, a service call in
 * onApiComplete with the answer's JSON text, and any failure in onError.
 */
public interface ShareListener {

	void onAuthComplete(Bundle values);

	/**
	 * response is the raw JSON text, and parsing it is left to the listener.
	 */
	void onApiComplete(String response);

	void onError(BaiduShareException e);
}
