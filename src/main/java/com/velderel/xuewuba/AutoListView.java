/*
 * ListView with a text header for pull-to-refresh and a text footer for load-more. A drag of more
 * than 60dp that starts with the header area at the top fires onRefresh; stopping a scroll on the
 * last row, or tapping the footer, fires onLoad. The refreshing and loading flags block
 * overlapping requests until the caller reports completion, and setResultSize decides whether
 * load-more is allowed at all.
 */
package com.velderel.xuewuba;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的列表（一个头部）
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private static final int PAGE_SIZE = 20;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private TextView header;
	private TextView footer;
	private boolean refreshing = false;
	private boolean loading = false;
	private boolean loadEnable = false;
	/**
	 * -1 means the current gesture did not start at the top of the list, so it cannot trigger a
	 * refresh.
	 */
	private float downY = -1;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.parseColor("#9d9d9d"));
		header.setPadding(0, 10, 0, 10);
		header.setText("下拉刷新");
		// Added as non-selectable; it still counts in getCount and positions.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setTextColor(Color.parseColor("#9d9d9d"));
		footer.setPadding(0, 20, 0, 20);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/** 本页条数：不足一页时没有更多数据 */
	public void setResultSize(int resultSize) {
		// A full page means more may exist. Example: 20 results enable loading; 7 show "no more
		// data"; 0 leaves the footer blank. Loading stays off until this is called with at least
		// 20.
		loadEnable = resultSize >= PAGE_SIZE;
		footer.setText(loadEnable ? "加载更多" : (resultSize == 0 ? "" : "没有更多数据了"));
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	/**
	 * Footer text is not reset here; the next setResultSize call updates it.
	 */
	public void onLoadComplete() {
		loading = false;
	}

	private void load() {
		// Loading is refused while a refresh is running, and vice versa in onTouchEvent.
		if (loadEnable && !loading && !refreshing && onLoadListener != null) {
			loading = true;
			footer.setText("正在加载...");
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so the last position is the footer row.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Position 0 is the header, so this holds while the header or first data row is at the
			// top.
			downY = getFirstVisiblePosition() <= getHeaderViewsCount() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// Example: at density 2 the threshold is 120 px, so a 130 px downward drag refreshes
			// and 100 px does not.
			if (downY >= 0 && !refreshing && !loading && ev.getY() - downY > BtnView.dip2px(getContext(), 60)
					&& onRefreshListener != null) {
				refreshing = true;
				header.setText("正在刷新...");
				onRefreshListener.onRefresh();
			}
			downY = -1;
			break;
		}
		// Always passed on so normal scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}
}
