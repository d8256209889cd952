/*
 * Keeps one private SharedPreferences file in a static field and exposes static getters and
 * putters for strings and ints. Each put commits synchronously, so the value is on disk when the
 * call returns.
 */
package com.velnoren.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference file, opened once by BaseApplication and read and written statically.
 */
public class PreferenceUtil {

	private static SharedPreferences mSharedPreferences;

	/**
	 * This must run before any static accessor is used. Until then the shared field is null, and
	 * every get or put throws NullPointerException.
	 */
	public void init(Context context, String name) {
		mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return mSharedPreferences.getString(key, defValue);
	}

	public static void putString(String key, String value) {
		mSharedPreferences.edit().putString(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return mSharedPreferences.getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		mSharedPreferences.edit().putInt(key, value).commit();
	}
}
