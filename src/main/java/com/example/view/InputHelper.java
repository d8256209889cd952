/*
 * Hides the soft keyboard for the window that a given view belongs to, through one lazily created
 * process-wide instance.
 */
package com.example.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class InputHelper {
	private static InputHelper instance;

	public static InputHelper getInstance(Context context) {
		if (instance == null) {
			instance = new InputHelper();
		}
		return instance;
	}

	public void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
