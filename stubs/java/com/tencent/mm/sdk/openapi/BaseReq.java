// Stands in for Tencent's WeChat SDK (com.tencent.mm.sdk.openapi, outside code no registry serves):
// a request to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;
}
