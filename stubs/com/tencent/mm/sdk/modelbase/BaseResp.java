/* Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat's answer to a request; errCode 0 ok, -1 failed,
 * -2 cancelled by the user. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
