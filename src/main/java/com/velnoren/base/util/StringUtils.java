/*
 * Validates login input with whole-string regex matches, and returns false for null instead of
 * throwing.
 */
package com.velnoren.base.util;

/**
 * 手机号与密码格式
 */
public class StringUtils {

	/** 11位手机号 */
	public static boolean CheckIsPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 6-32位字母或数字 */
	public static boolean CheckIsPwd(String pwd) {
		return pwd != null && pwd.matches("[A-Za-z0-9]{6,32}");
	}
}
