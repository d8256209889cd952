/*
 * Blank check in which strings of only whitespace also count as empty.
 */
package com.velderel.xuewuba.utils;

public class StringUtils {

	/** null、空串或只有空白 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
