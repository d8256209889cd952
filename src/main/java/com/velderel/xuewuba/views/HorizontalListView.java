/*
 * Horizontal adapter view that rebuilds all its item views on every layout pass. onLayout asks the
 * adapter for a new view for each position, lays them side by side shifted left by mOffset, and
 * records how far the row can scroll. A GestureDetector turns drags into changes of mOffset,
 * clamped to 0..mMaxOffset, and turns taps into item clicks by hit-testing children. The data
 * observer turns adapter changes into relayouts.
 */
package com.velderel.xuewuba.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 横向滑动的列表：条目从左到右排开，可左右拖动，点击条目回调OnItemClickListener。
 * 放在下拉刷新列表里时，setParent后横向拖动期间父列表不拦截触摸。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mOffset;
	private int mMaxOffset;
	private PullToRefreshListView mParent;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// When the data is invalidated, the row scrolls back to its start.
			mOffset = 0;
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true here lets dispatchTouchEvent report the down event as consumed,
				// so the rest of the gesture is delivered to this view.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which reveals items further
				// right. For example, offset 50 with max 300 and a distance of 400 clamps to 300.
				mOffset = Math.max(0, Math.min(mMaxOffset, mOffset + (int) distanceX));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// The child index equals the adapter position, because every position gets
						// a child, added in order from 0.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	public void setParent(PullToRefreshListView parent) {
		mParent = parent;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// The offset is reset so a new adapter starts at its first item.
		mOffset = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Every pass drops the old children and asks the adapter for new ones with a null
		// convertView, so no view is recycled.
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			// Each child is measured to be at most as wide as this view and exactly as tall.
			child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x - mOffset, 0, x - mOffset + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// For example, items totalling 900px in a 400px view allow 500px of scrolling, and content
		// narrower than the view gives 0.
		mMaxOffset = Math.max(0, x - (right - left));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mParent != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Once a parent is set, it is asked not to intercept touches from the down event
			// onward, so horizontal drags are not taken over by the pull-to-refresh list.
			mParent.requestDisallowInterceptTouchEvent(true);
		}
		// The non-short-circuit | ensures both the detector and the normal dispatch always receive
		// the event.
		return mGesture.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
	}
}
