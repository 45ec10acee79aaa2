/*
 * Stores per-platform access tokens and an API key in a private shared-preferences file named
 * "baidu_share_sdk". saveToken writes each token as a JSON string that holds an absolute expiry
 * time in milliseconds. getAccessToken reads that JSON back into an Access2Token.
 * isAccessTokenValid and getTokenList are built on getAccessToken.
 */
package com.baidu.sharesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenHelper {

	private SharedPreferences sp;

	private final static String EXPIRES = "expires_in";

	public AccessTokenHelper(Context context) {
		sp = context.getSharedPreferences("baidu_share_sdk", 0);
	}

	public void cleanAccessToken(String key) {
		sp.edit().remove(key).commit();
	}

	/**
	 * Returns null only when nothing is stored under the key. If the stored JSON cannot be parsed,
	 * the exception is ignored and a token is returned with whatever fields were set before the
	 * failure.
	 */
	public Access2Token getAccessToken(String key) {
		Access2Token token = null;
		if (sp.getString(key, null) != null) {
			token = new Access2Token();
			try {
				JSONObject jsonObject = new JSONObject(sp
						.getString(key, null));
				token.setAccess_token(jsonObject.getString("access_token"));
				token.setExpires_time(jsonObject.getLong(EXPIRES));
			} catch (JSONException e) {
			}
		}
		return token;
	}

	public String getApi_key() {
		return sp.getString("apikey", null);
	}

	/**
	 * Joins the stored tokens for the given keys with commas and skips keys that have nothing
	 * stored. For example, keys {a, b, c} with only a and c stored give "tokA,tokC," and then
	 * "tokA,tokC". An empty array gives "".
	 */
	public String getTokenList(String[] types) {
		String token_list = "";
		if (types.length > 0) {
			for (String type : types) {
				Access2Token token = getAccessToken(type);
				if (token != null) {
					token_list = token_list.concat(token.getAccess_token()).concat(",");
				}
			}
			// Removes the trailing comma left by the last concat.
			if (!"".equals(token_list)) {
				token_list = token_list
						.substring(0, token_list.length() - 1);
			}
		}
		return token_list;
	}

	/**
	 * Token value plus absolute expiry in epoch milliseconds. This class never sets media_type.
	 */
	public class Access2Token {
		private String media_type;
		private String access_token;
		private long expires_time;

		public String getAccess_token() {
			return access_token;
		}

		public long getExpires_time() {
			return expires_time;
		}

		public String getMedia_type() {
			return media_type;
		}

		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}

		public void setExpires_time(long expires_time) {
			this.expires_time = expires_time;
		}

		public void setMedia_type(String media_type) {
			this.media_type = media_type;
		}

	}

	public boolean isAccessTokenValid(String key) {
		Access2Token token = getAccessToken(key);
		if (token == null) {
			return false;
		}
		// The expiry is absolute, because saveToken adds the lifetime to the save time.
		return System.currentTimeMillis() < token.getExpires_time();
	}

	public void putApi_Key(String api_key) {
		sp.edit().putString("apikey", api_key).commit();
	}

	/**
	 * The bundle's "media_type" value is the preferences key, so it is the key later passed to
	 * getAccessToken. A null or empty bundle stores nothing.
	 */
	public void saveToken(Bundle bundle) {

		if (bundle != null && !bundle.isEmpty()) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("access_token", bundle.getString("access_token"));
				// Converts the lifetime in seconds to an absolute time. For example, expires_in
				// "3600" saved at time T stores T + 3,600,000. A missing or non-numeric value
				// throws NumberFormatException, and this block does not catch it.
				jsonObject.put(EXPIRES, (System.currentTimeMillis() + Long
						.valueOf(bundle.getString(EXPIRES)) * 1000));
			} catch (JSONException e) {
			}
			sp.edit()
					.putString(bundle.getString("media_type"),
							jsonObject.toString()).commit();
		}

	}

}
