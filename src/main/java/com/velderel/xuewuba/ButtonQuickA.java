/*
 * Reports whether a call comes too soon after the last accepted one, using a 500 ms window or a
 * 2000 ms window.
 */
package com.velderel.xuewuba;

public class ButtonQuickA {  
	/**
	 * Both methods share this timestamp, so an accepted call to either one starts the window for
	 * both. It starts at 0, so the first call always passes.
	 */
	private static long lastClickTime;  

	// 防止快速点击同个按钮重复请求
	public synchronized static boolean isFastClick() {  // synchronized
		long time = System.currentTimeMillis();  
		long timeD = time - lastClickTime; // 两次点击的间隔的时间
		if(timeD < 500){  
			return true;  
		}  
		lastClickTime = time;  
		return false;  
	}  

	// 防止快速点击同个按钮重复请求
	public synchronized static boolean isFastClick1() {  // synchronized
		long time = System.currentTimeMillis();  
		long timeD = time - lastClickTime; // 两次点击的间隔的时间
		if(timeD < 2000){  
			return true;  
		}  
		lastClickTime = time;  
		return false;  
	}
}
