// Stands in for Tencent's WeChat SDK (com.tencent.mm.sdk.openapi, outside code no registry serves):
// WeChat's answer to a request: its error code (ErrCode.ERR_OK when done) and text.
package com.tencent.mm.sdk.openapi;

public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;

	public String errStr;
}
