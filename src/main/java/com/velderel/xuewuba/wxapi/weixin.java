/*
 * Public string fields for WeChat payment parameters, with no logic.
 */
package com.velderel.xuewuba.wxapi;

public class weixin {
	public String	appid;
	public String	mch_id;
	public String	nonce_str;
	public String	prepay_id;
	public String	sign;
	public String	times;
}
