/*
 * Holds the app's server addresses, download and notice links, a system message and a set of
 * feature switches as mutable static strings that can be overridden remotely. Built-in defaults
 * are set when the class loads. loadOnlineCfg first copies any non-empty values already available
 * from MobclickAgent's online parameters, then registers a listener that rewrites every field
 * whenever a fresh parameter JSON arrives. getMetaValue separately reads one string from the
 * application's manifest meta-data. Because every field is static, all readers see whichever value
 * either path wrote last.
 */
package com.cyrotix.holdem.constent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.cyrotix.holdem.QhGame;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

public class ComInterFace {
	/**
	 * Replaced online by the key v3comIntefaceUrl rather than a key of its own name.
	 */
	public static String comIntefaceUrl="http://203.0.113.10:8002/";
	/**
	 * Replaced online by the key v3server.
	 */
	public static String SERVER="http://203.0.113.20:9007";// 服务器接口地址
	public static String propertiesUrl="http://192.168.1.103/";
	public static String downloadAPK = "http://download.example/qh_zjh_lastest.apk";
	public static String noticeURL = "http://203.0.113.10:8008/notice.html";
	public static String suishenURL = "http://203.0.113.10:8008/suishen.html";
	public static String mxzzrURL = "http://203.0.113.10:8008/mxzzr.txt";
	public static String _100bzb = "http://203.0.113.10:8008/_100bzb.txt";
	public static String version = "http://203.0.113.10:8008/version.txt";
	public static String _0tx = "http://203.0.113.10:8008/_0tx.txt";
	public static String sysMsgs = "[系统]唯一官方客服QQ:10000000,[系统]购买金币可以到商城购买";
	public static String avatarURL="http://cdn.example/avatar/flash/";// 获取头像上传地址
	public static String getAvatarURL="http://avatar.example/common/updateavatar";// 更新头像地址
	public static String whichServer = "http://192.168.1.110:9500";
	/**
	 * Switches are kept as the strings "true" or "false", not booleans, and whatever text the
	 * online config supplies is stored unchanged.
	 */
	public static String notModifyPWD = "true";// 是否隐藏修改密码
	/**
	 * Filled from the online key isShowSssxl; the fields below follow the same pattern of an
	 * isShow... key feeding a notDisplay... field, so the stored string is exactly what that key
	 * holds.
	 */
	public static String notDisplaySSS = "true";// 是否隐藏十三张
	public static String notDisplayFK = "true";// 是否隐藏福卡
	public static String notDisplay100 = "true";// 是否隐藏100币庄
	public static String notDisplay0 = "true";// 是否隐藏0级免费领
	public static String notDisplayVersion = "true";// 是否隐藏版本更新
	public static String notDisplayMxzzr = "true";// 是否隐藏美女主祝人
	public static String isShowInfo = "false";
	
	/**
	 * Looks up this app's own ApplicationInfo and returns the string stored under key in its
	 * manifest meta-data.
	 */
	public static String getMetaValue(Context pContext, String key) {
    	ApplicationInfo appInfo;
        // Returned as is when the package lookup throws NameNotFoundException.
        String metaValue = "";		

		try {
			// GET_META_DATA is needed here; without that flag the metaData bundle is not filled
			// in.
			appInfo = pContext.getPackageManager().getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getString gives null for an absent key, so callers may receive null as well
			// as the empty string.
			metaValue =appInfo.metaData.getString(key);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
        return metaValue;
    }
	
	/**
	 * Works in two stages: an immediate override from the parameters available now, then a
	 * listener for later updates.
	 */
	public static void loadOnlineCfg(final QhGame owner) {
		String isShowSssxl = MobclickAgent.getConfigParams(owner, "isShowSssxl");
		// An empty result means the key has no value, so the compiled default stays; only
		// non-empty strings override. The same test guards every key below.
		if (isShowSssxl.length() > 0) {
			ComInterFace.notDisplaySSS = isShowSssxl;
		}
		String isShowFK = MobclickAgent.getConfigParams(owner, "isShowFK");
		if (isShowFK.length() > 0) {
			ComInterFace.notDisplayFK = isShowFK;
		}
		String isShow100 = MobclickAgent.getConfigParams(owner, "isShow100");
		if (isShow100.length() > 0) {
			ComInterFace.notDisplay100 = isShow100;
		}
		
		String isShow0 = MobclickAgent.getConfigParams(owner, "isShow0");
		if (isShow0.length() > 0) {
			ComInterFace.notDisplay0 = isShow0;
		}
		
		String isShowVersion = MobclickAgent.getConfigParams(owner, "isShowVersion");
		if (isShowVersion.length() > 0) {
			ComInterFace.notDisplayVersion = isShowVersion;
		}
		
		String isShowMxzzr = MobclickAgent.getConfigParams(owner, "isShowMxzzr");
		if (isShowMxzzr.length() > 0) {
			ComInterFace.notDisplayMxzzr = isShowMxzzr;
		}
		
		String notModifyPWD = MobclickAgent.getConfigParams(owner, "notModifyPWD");
		if (notModifyPWD.length() > 0) {
			ComInterFace.notModifyPWD = notModifyPWD;
		}

		String whichServer = MobclickAgent.getConfigParams(owner, "whichServer");
		if (whichServer.length() > 0) {
			ComInterFace.whichServer = whichServer;
		}
		
		// SERVER takes its value from the key v3server.
		String v3server = MobclickAgent.getConfigParams(owner, "v3server");
		if (v3server.length() > 0) {
			ComInterFace.SERVER = v3server;
		}
		
		String downloadAPK = MobclickAgent.getConfigParams(owner, "downloadAPK");
		if (downloadAPK.length() > 0) {
			ComInterFace.downloadAPK = downloadAPK;
		}
		
		// This first pass reads the key notice_url, while the listener reads noticeURL, so the two
		// stages take the notice link from different keys.
		String notice_url = MobclickAgent.getConfigParams(owner, "notice_url");
		if (notice_url.length() > 0) {
			ComInterFace.noticeURL = notice_url;
		}
		
		String suishenURL = MobclickAgent.getConfigParams(owner, "suishenURL");
		if (suishenURL.length() > 0) {
			ComInterFace.suishenURL = suishenURL;
		}
		
		String mxzzrURL = MobclickAgent.getConfigParams(owner, "mxzzrURL");
		if (mxzzrURL.length() > 0) {
			ComInterFace.mxzzrURL = mxzzrURL;
		}
		
		String _100bzb = MobclickAgent.getConfigParams(owner, "_100bzb");
		if (_100bzb.length() > 0) {
			ComInterFace._100bzb = _100bzb;
		}
		
		String _0tx = MobclickAgent.getConfigParams(owner, "_0tx");
		if (_0tx.length() > 0) {
			ComInterFace._0tx = _0tx;
		}
		
		String v3comIntefaceUrl = MobclickAgent.getConfigParams(owner, "v3comIntefaceUrl");
		if (v3comIntefaceUrl.length() > 0) {
			ComInterFace.comIntefaceUrl = v3comIntefaceUrl;
		}
		
		String version = MobclickAgent.getConfigParams(owner, "version");
		if (version.length() > 0) {
			ComInterFace.version = version;
		}
		
		String sysMsgs = MobclickAgent.getConfigParams(owner, "sysMsgs");
		if (sysMsgs.length() > 0) {
			ComInterFace.sysMsgs = sysMsgs;
		}

		String isShowInfo = MobclickAgent.getConfigParams(owner, "isShowInfo");
		if (isShowInfo.length() > 0) {
			ComInterFace.isShowInfo = isShowInfo;
		}

		String propertiesUrl = MobclickAgent.getConfigParams(owner, "propertiesUrl");
		if (propertiesUrl.length() > 0) {
			ComInterFace.propertiesUrl = propertiesUrl;
		}

		// Registered after the first pass, so any data it receives later overwrites what that pass
		// set.
		MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
			@Override
			public void onDataReceived(JSONObject data) {
				// A null payload leaves every field as it was.
				if(data != null) {
					// Unlike the first pass, every field is reassigned here. optString returns an
					// empty string for a missing key, and an empty value restores the literal
					// default. For example, if the first pass set SERVER from v3server and a
					// pushed JSON lacks v3server, SERVER goes back to its built-in address.
					ComInterFace.whichServer = data.optString("whichServer").length() == 0 ? "http://192.168.1.110:9500" : data.optString("whichServer");
					ComInterFace.SERVER = data.optString("v3server").length() == 0 ? "http://203.0.113.20:9007" : data.optString("v3server");
					ComInterFace.downloadAPK = data.optString("downloadAPK").length() == 0 ? "http://download.example/qh_zjh_lastest.apk" : data.optString("downloadAPK");
					ComInterFace.noticeURL = data.optString("noticeURL").length() == 0 ? "http://203.0.113.10:8008/notice.html" : data.optString("noticeURL");
					ComInterFace.suishenURL = data.optString("suishenURL").length() == 0 ? "http://203.0.113.10:8008/suishen.html" : data.optString("suishenURL");
					ComInterFace.mxzzrURL = data.optString("mxzzrURL").length() == 0 ? "http://203.0.113.10:8008/mxzzr.txt" : data.optString("mxzzrURL");
					ComInterFace._0tx = data.optString("_0tx").length() == 0 ? "http://203.0.113.10:8008/_0tx.txt" : data.optString("_0tx");
					ComInterFace._100bzb = data.optString("_100bzb").length() == 0 ? "http://203.0.113.10:8008/_100bzb.txt" : data.optString("_100bzb");
					ComInterFace.comIntefaceUrl= data.optString("v3comIntefaceUrl").length() == 0 ? "http://203.0.113.10:8002/" : data.optString("v3comIntefaceUrl");
					ComInterFace.version= data.optString("version").length() == 0 ? "http://203.0.113.10:8008/version.txt" : data.optString("version");
					// These default literals repeat the field initializers above. Changing a
					// default means editing both places, or this callback will put the old value
					// back.
					ComInterFace.sysMsgs= data.optString("sysMsgs").length() == 0 ? "[系统]唯一官方客服QQ:10000000,[系统]购买金币可以到商城购买" : data.optString("sysMsgs");
					ComInterFace.notModifyPWD = data.optString("notModifyPWD").length() == 0 ? "true" : data.optString("notModifyPWD");
					// The value from isShowSssxl is written into notDisplaySSS as received, as in
					// the first pass.
					ComInterFace.notDisplaySSS = data.optString("isShowSssxl").length() == 0 ? "true" : data.optString("isShowSssxl");
					ComInterFace.notDisplayFK = data.optString("isShowFK").length() == 0 ? "true" : data.optString("isShowFK");
					ComInterFace.notDisplay100 = data.optString("isShow100").length() == 0 ? "true" : data.optString("isShow100");
					ComInterFace.notDisplay0 = data.optString("isShow0").length() == 0 ? "true" : data.optString("isShow0");
					ComInterFace.notDisplayVersion = data.optString("isShowVersion").length() == 0 ? "true" : data.optString("isShowVersion");
					ComInterFace.notDisplayMxzzr = data.optString("isShowMxzzr").length() == 0 ? "true" : data.optString("isShowMxzzr");
					// isShowInfo is the one switch whose fallback is "false" rather than "true".
					ComInterFace.isShowInfo = data.optString("isShowInfo").length() == 0 ? "false" : data.optString("isShowInfo");
					ComInterFace.propertiesUrl = data.optString("propertiesUrl").length() == 0 ? "http://192.168.1.103/" : data.optString("propertiesUrl");
				}
			}
		});
	}
}
