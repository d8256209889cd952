/*
 * Extends ScrollView to pass every scroll change to an optional ScrollViewListener, and to call an
 * optional OnScrollBottomListener when the view reaches the bottom of its single child. The two
 * listeners are set separately, and either may be null.
 */
package com.velderel.xuewuba.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可监听滑动的ScrollView：滑动时回调ScrollViewListener，滑到底部时回调OnScrollBottomListener。
 */
public class ListenScrollView extends ScrollView {

	public interface ScrollViewListener extends com.velderel.xuewuba.views.ScrollViewListener {
	}

	public interface OnScrollBottomListener {
		void srollToBottom();
	}

	private com.velderel.xuewuba.views.ScrollViewListener scrollViewListener;
	private OnScrollBottomListener bottomListener;

	public ListenScrollView(Context context) {
		super(context);
	}

	public ListenScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(com.velderel.xuewuba.views.ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public void setBottomListener(OnScrollBottomListener bottomListener) {
		this.bottomListener = bottomListener;
	}

	public void clearBottomListener() {
		this.bottomListener = null;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
		View child = getChildAt(0);
		// Bottom test: scroll top plus view height reaches the child's measured height, so y=1200
		// with height 800 fires for a 2000 px child. It fires on each scroll change at or past
		// that point, so the listener can be called more than once.
		if (bottomListener != null && child != null && y + getHeight() >= child.getMeasuredHeight()) {
			bottomListener.srollToBottom();
		}
	}
}
