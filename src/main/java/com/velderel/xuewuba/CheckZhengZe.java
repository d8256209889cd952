/*
 * Input checks for phone numbers, delegated to StringUtils, and for SMS verification codes.
 */
package com.velderel.xuewuba;

import com.velnoren.base.util.StringUtils;

/**
 * 正则校验：手机号、短信验证码
 */
public class CheckZhengZe {

	/** 11位手机号 */
	public static boolean isMobileNO(String mobiles) {
		return StringUtils.CheckIsPhone(mobiles);
	}

	/** 4到6位数字的短信验证码 */
	public static boolean isCheckVerify(String code) {
		// Null is rejected; "1234" and "123456" pass, "123" and "12a4" fail.
		return code != null && code.matches("\\d{4,6}");
	}
}
