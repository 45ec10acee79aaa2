package com.umeng.update;

/** Stand-in for Umeng's update answer. */
public class UpdateResponse {
	public final boolean hasUpdate;
	public final String version;

	public UpdateResponse(boolean hasUpdate, String version) {
		this.hasUpdate = hasUpdate;
		this.version = version;
	}
}
