/*
 * Image span whose drawable is fetched on every draw, so an AnimatedGifDrawable returns its
 * current frame and the span animates; any other drawable is returned unchanged.
 */
package com.velderel.xuewuba;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * 文字中的动态表情，每次绘制取 AnimatedGifDrawable 的当前帧
 */
public class AnimatedImageSpan extends DynamicDrawableSpan {

	private Drawable mDrawable;

	public AnimatedImageSpan(Drawable drawable) {
		super();
		mDrawable = drawable;
	}

	@Override
	public Drawable getDrawable() {
		if (mDrawable instanceof AnimatedGifDrawable) {
			return ((AnimatedGifDrawable) mDrawable).getDrawable();
		}
		return mDrawable;
	}
}
