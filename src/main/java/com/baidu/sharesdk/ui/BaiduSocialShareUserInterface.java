package com.baidu.sharesdk.ui;

import com.baidu.sharesdk.BaiduSocialShare;

/**
 * The share user interface bound to a BaiduSocialShare; there is one, and it follows the share
 * object it was last asked for.
 */
public class BaiduSocialShareUserInterface {

	private static BaiduSocialShareUserInterface mInstance = null;

	private BaiduSocialShare mSocialShare;

	private BaiduSocialShareUserInterface(BaiduSocialShare socialShare) {
		mSocialShare = socialShare;
	}

	public static synchronized BaiduSocialShareUserInterface getInstance(BaiduSocialShare socialShare) {
		if (mInstance == null) {
			mInstance = new BaiduSocialShareUserInterface(socialShare);
		}
		// Rebinding on every call means the latest share object replaces the earlier one for every
		// holder of the instance.
		mInstance.mSocialShare = socialShare;
		return mInstance;
	}
}
