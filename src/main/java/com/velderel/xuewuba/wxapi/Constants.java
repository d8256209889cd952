/*
 * Fixed WeChat settings; WXPayEntryActivity passes APP_ID to WXAPIFactory when it builds its API
 * object.
 */
package com.velderel.xuewuba.wxapi;

public class Constants {
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**微信支付的商户号*/
	public static final String MCH_ID = "YOUR_MCH_ID";
	// 接口秘钥 
	public static final String API_KEY = "YOUR_API_KEY";
}
