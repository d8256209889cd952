/*
 * A ListView with a pull-down header and a footer hint that start refresh and load-more callbacks.
 * onTouchEvent tracks the finger. At the top it grows the header by the drag distance divided by
 * 1.8, and at the end it adds up the upward drag. On release, a header taller than the 60dp
 * trigger starts a refresh, and an upward pull past it starts load-more. The caller ends each one
 * with stopRefresh or stopLoadMore. The list is its own scroll listener and forwards events to the
 * listener given to setOnScrollListener.
 */
package com.velderel.xuewuba_Xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点击“查看更多”）加载更多的 ListView。自带一个刷新头，所以数据从 position 1（加上使用者的头则更后）开始。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉刷新、加载更多回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 滚动回调，下拉或上拉时另有 onXScrolling */
	public interface OnXScrollListener extends AbsListView.OnScrollListener {
		void onXScrolling(View view);
	}

	/**
	 * Finger movement is divided by this, so a 90 px drag changes the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;
	private AbsListView.OnScrollListener mScrollListener;

	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderVisibleHeight;
	/**
	 * 60dp in pixels. It is the header height that triggers a refresh, the height held while
	 * refreshing, and the damped upward pull needed for load-more.
	 */
	private int mTriggerHeight;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private float mPullUpDistance;

	/**
	 * -1 means no tracked touch; it is reset on every event other than down and move.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private void initWithContext(Context context) {
		// Calls super directly because the overridden setOnScrollListener only stores the outside
		// listener.
		super.setOnScrollListener(this);
		mTriggerHeight = dp(60);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		// Starts at height 0 so the header takes no space until pulled; its fixed-height content
		// sits at the header's bottom edge.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderContent.setVisibility(View.INVISIBLE);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTriggerHeight));
		// Added in the constructor before any caller header, so it is position 0. Passing false
		// keeps it out of item selection.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterHint = new TextView(context);
		mFooterHint.setGravity(Gravity.CENTER);
		mFooterHint.setText("查看更多");
		mFooterHint.setVisibility(View.GONE);
		mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	/** 是否可以上拉加载更多 */
	public void setPullLoadEnable(boolean enable) {
		// Enabling also clears any pending load and resets the hint. Disabling removes the tap
		// handler, and startLoadMore checks the flag, so pulling cannot load either.
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterHint.setVisibility(View.GONE);
			mFooterHint.setOnClickListener(null);
			mFooterHint.setClickable(false);
		} else {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** 结束刷新 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running; otherwise it collapses the header to 0 at
		// once.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
		}
	}

	/** 上次刷新时间 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void setHeaderHeight(int height) {
		// Negative heights clamp to 0, and the content is hidden at 0.
		mHeaderVisibleHeight = Math.max(height, 0);
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = mHeaderVisibleHeight;
		mHeaderView.setLayoutParams(lp);
		mHeaderContent.setVisibility(mHeaderVisibleHeight > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderHeight(mHeaderVisibleHeight + (int) delta);
		// While refreshing, the hint keeps its loading text. Otherwise it flips at the trigger:
		// 61dp shows the release text and 60dp the pull text.
		if (!mPullRefreshing) {
			mHeaderHint.setText(mHeaderVisibleHeight > mTriggerHeight ? "松开刷新数据" : "下拉刷新");
		}
		// Holds position 0 in view so the list does not scroll while the header changes height.
		setSelection(0);
		invokeOnScrolling();
	}

	private void startLoadMore() {
		// Blocks a second load while one is running, and any load while disabled.
		if (mPullLoading || !mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) mScrollListener).onXScrolling(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move with no tracked start point takes its own position, so its first delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header follows the finger while the first row is visible and the header is
			// already open or the finger moves down. An upward drag therefore shrinks an open
			// header before the list scrolls. The header is frozen while refreshing.
			if (getFirstVisiblePosition() == 0 && (mHeaderVisibleHeight > 0 || deltaY > 0) && !mPullRefreshing) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// Upward moves give a negative delta, so subtracting adds distance: 54 px up adds
				// 30.
				mPullUpDistance -= deltaY / OFFSET_RADIO;
				invokeOnScrolling();
			}
			break;
		default:
			// Up, cancel and any other event end the gesture.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && !mPullRefreshing && mHeaderVisibleHeight > 0) {
				// With a 120 px trigger, release at 150 locks the header at 120 and calls
				// onRefresh; release at 100 collapses it.
				if (mHeaderVisibleHeight > mTriggerHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在加载...");
					setHeaderHeight(mTriggerHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			} else if (mPullUpDistance > mTriggerHeight && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			mPullUpDistance = 0;
			break;
		}
		// The event is always passed on, so normal scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
