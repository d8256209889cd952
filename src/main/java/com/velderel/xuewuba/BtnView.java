/*
 * Static UI helpers: dp to px conversion, a rounded solid background, doubling a bitmap's size,
 * and sending a RongIM private text message.
 */
package com.velderel.xuewuba;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * 界面小工具：dp转px、圆角背景、放大表情图、发融云私聊消息
 */
public class BtnView {

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3dp at density 2.75 is 8.25, plus 0.5 is 8.75,
		// truncated to 8.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 圆角背景，颜色如 "#bbbbbb"
	 */
	public static Drawable x(Context context, String color) {
		GradientDrawable gd = new GradientDrawable();
		// Color.parseColor throws IllegalArgumentException for an unparsable string.
		gd.setColor(Color.parseColor(color));
		gd.setCornerRadius(dip2px(context, 3));
		return gd;
	}

	/**
	 * 表情图放大一倍
	 */
	public static Bitmap big(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(2f, 2f);
		// Returns a new filtered bitmap with twice the width and height.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 给某个用户发一条融云私聊文字消息（自动发出的提示）
	 */
	public static void send_Rong_Msg_Private(String userId, String content) {
		// Does nothing if RongIM or its client is not ready; the null callbacks mean success or
		// failure is never reported.
		if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
			RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, userId,
					TextMessage.obtain(content), null, null, null);
		}
	}
}
