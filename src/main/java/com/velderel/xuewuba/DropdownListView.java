/*
 * A ListView with a text header that turns a downward drag started at the top of the list into a
 * refresh request. onTouchEvent records where the drag began and switches the header to a release
 * prompt once the finger is more than 60dp below that point. On release it calls the listener and
 * blocks further refreshes until onRefreshCompleteHeader restores the idle text. Every touch is
 * still passed on to the ListView, so normal scrolling is unchanged.
 */
package com.velderel.xuewuba;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 聊天列表：在顶部下拉时加载更早的消息
 */
public class DropdownListView extends ListView {

	public interface OnRefreshListenerHeader {
		void onRefresh();
	}

	private OnRefreshListenerHeader mRefreshListener;
	private TextView mHeader;
	private boolean mRefreshing = false;
	/**
	 * Y of the touch-down when the gesture began at the top of the list; -1 means this gesture
	 * cannot trigger a refresh.
	 */
	private float mDownY = -1;

	public DropdownListView(Context context) {
		super(context);
		init(context);
	}

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(Color.parseColor("#9d9d9d"));
		mHeader.setPadding(0, 10, 0, 10);
		mHeader.setText("下拉加载更多");
		addHeaderView(mHeader, null, false);
	}

	public void setOnRefreshListenerHead(OnRefreshListenerHeader listener) {
		mRefreshListener = listener;
	}

	public void onRefreshCompleteHeader() {
		mRefreshing = false;
		mHeader.setText("下拉加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// With the one header, a drag counts when position 0 or 1 is the first visible row.
			mDownY = getFirstVisiblePosition() <= getHeaderViewsCount() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY >= 0 && !mRefreshing && ev.getY() - mDownY > BtnView.dip2px(getContext(), 60)) {
				mHeader.setText("松开加载");
			}
			break;
		case MotionEvent.ACTION_UP:
			// 在顶部下拉超过60dp后松开
			if (mDownY >= 0 && !mRefreshing && ev.getY() - mDownY > BtnView.dip2px(getContext(), 60)
					&& mRefreshListener != null) {
				mRefreshing = true;
				mHeader.setText("正在加载...");
				mRefreshListener.onRefresh();
			}
			// Cleared on every release, so the next gesture must start at the top again.
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
