/*
 * A ScrollView with a fixed-height column of text rows, where the centre row is the selection.
 * setItems builds the rows with offset blank rows at each end. Releasing a touch or tapping a row
 * calls setSeletion, which clamps the index, scrolls the item to the centre, recolours the rows
 * and notifies OnWheelViewListener. offset sets both the padding and the measured height, so
 * setOffset must come before setItems.
 */
package com.velderel.xuewuba.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：中间一行为选中项，上下各留 offset 行；滑动停下或点击某一项时选中它
 */
public class WheelView extends ScrollView {
	private static final int ITEM_HEIGHT_DP = 40;

	private LinearLayout views;
	private final List<String> items = new ArrayList<String>();
	/**
	 * Blank rows above and below the centre; the window shows offset*2+1 rows.
	 */
	private int offset = 1;
	private int selectedIndex = 0;
	private int itemHeight;
	private OnWheelViewListener onWheelViewListener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		// Converts 40dp to pixels with rounding: at density 3.0 it gives 120.5, which truncates to
		// 120 px.
		itemHeight = (int) (ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		items.addAll(list);
		views.removeAllViews();
		// Leading blank rows let the first item scroll down to the centre row, and the trailing
		// ones let the last item reach it.
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			TextView tv = createView(items.get(i));
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSeletion(index);
				}
			});
			views.addView(tv);
		}
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		// selectedIndex is not reset and no scroll happens here, so the earlier index stays
		// highlighted in the new list.
		refreshItemView();
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		onWheelViewListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is exactly offset*2+1 rows: offset 1 with 120 px rows gives a 360 px window.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// Snaps to the nearest row: scrollY 170 with 120 px rows gives round(1.417) = 1.
			// Because of the blank rows, scrolling to index*itemHeight puts that item in the
			// centre.
			setSeletion(Math.round((float) getScrollY() / itemHeight));
		}
		return handled;
	}

	private void setSeletion(int index) {
		if (items.isEmpty()) {
			return;
		}
		// Out-of-range indexes from snapping or tapping become the first or last item. An empty
		// list returns early because there is nothing to report.
		selectedIndex = Math.max(0, Math.min(items.size() - 1, index));
		smoothScrollTo(0, selectedIndex * itemHeight);
		refreshItemView();
		if (onWheelViewListener != null) {
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	private void refreshItemView() {
		// Child i shows item i - offset, so the centre child is selectedIndex + offset. Every
		// child comes from createView, which makes the TextView cast hold.
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
		}
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		tv.setSingleLine(true);
		tv.setTextSize(20);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}
}
