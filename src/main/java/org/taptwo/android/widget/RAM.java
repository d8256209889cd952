/*
 * Static helpers: preference key names, random values, current-time strings, the app's version
 * name and soft keyboard control. All randomness comes from one shared Random. Each date call
 * builds a new SimpleDateFormat in the CHINA locale.
 */
package org.taptwo.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Cache keys, random values that keep request URLs unique, dates and the soft keyboard.
 */
public class RAM {
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String LOGIN_BOX = "login_box";
	public static final String SHICHANG_NUMBER = "shichang_number";

	private static final Random RANDOM = new Random();
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

	public static int getrandom() {
		// The result is uniform over 0 to 999999 inclusive.
		return RANDOM.nextInt(1000000);
	}

	public static String getstringrandom() {
		// Picks one of the 36 characters in CHARS, so each call yields a single lowercase letter
		// or digit.
		return String.valueOf(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
	}

	public static String getnowdata() {
		// Gives fourteen digits from year down to second, so strings made this way sort in time
		// order.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	public static String getnowdatahm() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name yields an empty string instead of an exception.
			return "";
		}
	}

	public static void upKeybord(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown. So
		// this raises the keyboard only if it is currently down.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void closeKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
