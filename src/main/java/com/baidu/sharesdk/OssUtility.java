package com.baidu.sharesdk;

/**
 * Keeps the app keys of the platforms' own sign-in (SSO), set by BaiduSocialShare.supportWeiBoSso
 * and supportQQSso and read when PlatformSsoCallBackActivity starts the sign-in.
 */
public class OssUtility {

	/**
	 * Null until set. Being static, each key is shared by every share object in the process.
	 */
	private static String weiboSsoAppKey = null;

	private static String qqSsoAppKey = null;

	public static String getWeiboSsoAppKey() {
		return weiboSsoAppKey;
	}

	public static void setWeiboSsoAppKey(String appKey) {
		weiboSsoAppKey = appKey;
	}

	public static String getQQSsoAppKey() {
		return qqSsoAppKey;
	}

	public static void setQQSsoAppKey(String appKey) {
		qqSsoAppKey = appKey;
	}
}
