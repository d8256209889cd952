/*
 * Adapts a list of option strings to plain TextViews built in code. A recycled TextView keeps its
 * styling, and only its text is set again.
 */
package com.velderel.xuewuba.secondhand;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 二手市场筛选弹窗（全部/本校、分类）的选项列表
 */
public class SearchMoreAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public SearchMoreAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever creates TextViews, so any convertView it
		// gets back is one of them.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			// 12dp is converted to pixels by display density and truncated, and the horizontal
			// padding is twice that. For example, at density 3 the padding is 36px vertical and
			// 72px horizontal.
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			tv.setPadding(pad * 2, pad, pad * 2, pad);
			tv.setTextSize(15);
			tv.setTextColor(Color.parseColor("#333333"));
		}
		tv.setText(list.get(position));
		return tv;
	}
}
