/*
 * Draws a red badge image with a white count in the top-right corner of an ImageView, but only
 * while total is above zero. Every setter calls postInvalidate, so onDraw repaints with the new
 * value on a later frame.
 */
package com.velderel.xuewuba.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velderel.xuewuba.BtnView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;

public class CountImageView extends ImageView{
	
	private int total;
	
	/**
	 * Decoded once per instance during construction and reused on every draw.
	 */
	Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.newsnumber);
	
	public int getTotal() {
		return total;
	}
	
	public void setTotal(int total) {
		this.total = total;
		
		this.postInvalidate();
	}
	
	public void totalIncrease(){
		total++;
		this.postInvalidate();
	}
	
	public void totalReduce(){
		// Decrements stop at zero, so total never goes negative through this method.
		if(total>0){
			total--;
			this.postInvalidate();
		}
	}
	
	public CountImageView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(total>0){
			int ovalradius = BtnView.dip2px(MainActivity.activity, 10);
			Paint paint=new Paint(); 
			paint.setColor(Color.RED);
			int width = this.getWidth();
			int height = this.getHeight();
			
			float right;
			if(width<height){
				right=width;
			}else{
				right=width;
			}
			// If ovalradius is 20 and width is 100, the badge is drawn into Rect(60, 0, 100, 40),
			// a square flush with the top-right corner.
			canvas.drawBitmap(bitmap, null, new Rect(width-2*ovalradius, 0, (int) right, 2*ovalradius), paint);
			
			paint.setColor(Color.WHITE);
			paint.setTextSize(25);
			int centerX=width-ovalradius;
			int centerY=ovalradius;
			String str=""+total;
			// 超过两位数时显示 99
			if(total>99){
				str="99";
			}
			Rect rect=new Rect();
			paint.getTextBounds(str, 0, str.length(), rect);
			// Offsetting by half the text bounds centres the digits near (width - ovalradius,
			// ovalradius), which is (80, 20) for the numbers above.
			canvas.drawText(str, centerX-rect.width()/2, centerY+rect.height()/2, paint);
		}
	}
}
