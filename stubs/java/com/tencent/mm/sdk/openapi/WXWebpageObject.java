// Stands in for Tencent's WeChat SDK (com.tencent.mm.sdk.openapi, outside code no registry serves):
// a shared web page.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

	public WXWebpageObject(String webpageUrl) {
		this.webpageUrl = webpageUrl;
	}
}
