/*
 * Any touch reaching this layout sets it to GONE and is consumed by returning true, so the gesture
 * never reaches views underneath.
 */
package com.velderel.xuewuba.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * @ClassName: CartBackground
 * @Description:背景（点击消失）
 */
public class CartBackground extends LinearLayout {

	public CartBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setVisibility(View.GONE);
		return true;
	}
}
