/*
 * An EditText that adds no behaviour of its own; it has only the two standard constructors, which
 * lets code and layouts create it.
 */
package com.velderel.xuewuba;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 找帮手的输入框，表情以 #[face/png/f_static_NNN.png]# 的图片显示在文字中
 */
public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
