/*
 * A button that counts down after each click. It registers itself as its own click listener and
 * keeps any other listener aside. A click first runs that listener, then disables the button and
 * posts tick once a second until the time runs out, when reset re-enables it with the idle text.
 * While counting, setTextBefore only stores the new text until reset.
 */
package com.velderel.xuewuba;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码按钮：点击后先交给外部的点击监听，再开始倒计时，倒计时期间不可点击
 */
public class TimeButton extends Button implements View.OnClickListener {
	private long lenght = 60 * 1000;
	private String textafter = "秒后重新获取";
	private String textbefore = "点击获取验证码";
	private OnClickListener mOnclickListener;
	private long time;
	private boolean counting;

	/**
	 * With the default 60000 ms, the click shows 60 and each tick subtracts 1000, so the text runs
	 * from 59 down to 1; the tick that reaches 0 resets instead.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			time -= 1000;
			if (time <= 0) {
				reset();
			} else {
				setText(time / 1000 + textafter);
				postDelayed(this, 1000);
			}
		}
	};

	public TimeButton(Context context) {
		super(context);
		super.setOnClickListener(this);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnClickListener(this);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The constructors call super directly, so this check only stops a TimeButton from
		// replacing the stored outside listener.
		if (l instanceof TimeButton) {
			super.setOnClickListener(l);
		} else {
			mOnclickListener = l;
		}
	}

	@Override
	public void onClick(View v) {
		if (mOnclickListener != null) {
			mOnclickListener.onClick(v);
		}
		time = lenght;
		counting = true;
		setEnabled(false);
		setText(time / 1000 + textafter);
		removeCallbacks(tick);
		postDelayed(tick, 1000);
	}

	/** 倒计时时显示在秒数后面的文字 */
	public TimeButton setTextAfter(String text) {
		textafter = text;
		return this;
	}

	/** 可以点击时显示的文字 */
	public TimeButton setTextBefore(String text) {
		textbefore = text;
		if (!counting) {
			setText(textbefore);
		}
		return this;
	}

	/** 倒计时总时长（毫秒） */
	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}

	/** 停止倒计时，按钮恢复可点击 */
	public void onDestroyJR() {
		reset();
	}

	/** 界面销毁时停止倒计时 */
	public void onDestroy() {
		// Unlike onDestroyJR, this leaves the button disabled and its text as it was.
		removeCallbacks(tick);
		counting = false;
	}

	private void reset() {
		removeCallbacks(tick);
		counting = false;
		setEnabled(true);
		setText(textbefore);
	}
}
