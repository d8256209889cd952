/*
 * A TextView that implements Checkable and recolours its background and text to match the checked
 * flag. Each constructor calls setChecked(false) so the unchecked colours apply from the start,
 * and toggle flips the state through the same method.
 */
package com.velderel.xuewuba.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * A text button with a checked state: checked shows white on blue, unchecked dark on light gray.
 */
public class StateTextView extends TextView implements Checkable {
	private boolean checked;

	public StateTextView(Context context) {
		super(context);
		setChecked(false);
	}

	public StateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChecked(false);
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		// Both colours are set on every call, even when the state does not change, so colours
		// given in XML are overwritten.
		setBackgroundColor(checked ? Color.parseColor("#2980B9") : Color.parseColor("#E6E6E6"));
		setTextColor(checked ? Color.WHITE : Color.parseColor("#333333"));
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
