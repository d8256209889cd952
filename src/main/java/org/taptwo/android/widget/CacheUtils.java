/*
 * Reads and writes strings in a private preference file named by NAME, opening it through the
 * given Context on every call. Each put commits synchronously before returning.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept between runs in their own preference file.
 */
public class CacheUtils {
	private static final String NAME = "cache_utils";

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
