/*
 * Round image view: both constructors switch RoundedImageView to oval mode, which draws a circle
 * when the view is square.
 */
package com.velderel.xuewuba.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A round head picture.
 */
public class CircularImage extends RoundedImageView {

	public CircularImage(Context context) {
		super(context);
		setOval(true);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOval(true);
	}
}
