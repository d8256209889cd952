/*
 * Formats epoch milliseconds in the device's default time zone; for example, 0 in UTC+8 gives
 * 1970-01-01 08:00.
 */
package com.velderel.xuewuba.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

	/** 毫秒时间转为 年-月-日 时:分 */
	public static String formatDateAndTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
