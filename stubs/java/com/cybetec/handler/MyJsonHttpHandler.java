/*
 * Stand-in for com.cybetec.handler.MyJsonHttpHandler of the outside payment SDK (no registry serves
 * it): a loopj JsonHttpResponseHandler (android-async-http) that hands a JSON object answer to
 * onSuccess(JSONObject) and a failed request to onFail(String).
 */
package com.cybetec.handler;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class MyJsonHttpHandler extends JsonHttpResponseHandler {

	public MyJsonHttpHandler(String charset) {
		super(charset);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		onSuccess(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		onFail("HTTP " + statusCode + ": " + throwable);
	}

	public void onSuccess(JSONObject response) {
	}

	public void onFail(String des) {
		Log.e("MyJsonHttpHandler", des);
	}
}
