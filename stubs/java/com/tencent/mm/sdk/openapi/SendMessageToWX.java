// Stands in for Tencent's WeChat SDK (com.tencent.mm.sdk.openapi, outside code no registry serves):
// the request that shares a message to a chat or (scene WXSceneTimeline) to the timeline.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {

		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;

		public int scene;
	}
}
