package com.cyrotix.holdem.tool;

/**
 * 头像下载回调, called on the download thread.
 */
public interface AvatarRev {
	/**
	 * Runs on the download thread, so UI work must be handed off.
	 */
	void revBtype(byte[] bytes, int len);
}
