/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into the text null, and
 * the one-argument i uses the fixed tag xuewuba.
 */
package com.velderel.xuewuba.utils;

/**
 * 调试日志
 */
public class Log {
	private static final String TAG = "xuewuba";

	public static void i(String msg) {
		android.util.Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
