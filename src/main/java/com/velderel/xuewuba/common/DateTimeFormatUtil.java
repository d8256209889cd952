package com.velderel.xuewuba.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期显示
 */
public class DateTimeFormatUtil {

	/**
	 * The date part of value (read with pattern) as the lists show it: 今天, 明天, 昨天, or
	 * "MM-dd" for other days. A value that does not parse is returned unchanged.
	 */
	public static String formatDisplayDate(String value, String pattern) {
		Date date;
		try {
			date = new SimpleDateFormat(pattern).parse(value);
		} catch (Exception e) {
			return value;
		}
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar today = Calendar.getInstance();
		if (sameDay(day, today)) {
			return "今天";
		}
		today.add(Calendar.DAY_OF_YEAR, 1);
		if (sameDay(day, today)) {
			return "明天";
		}
		today.add(Calendar.DAY_OF_YEAR, -2);
		if (sameDay(day, today)) {
			return "昨天";
		}
		return new SimpleDateFormat("MM-dd").format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
