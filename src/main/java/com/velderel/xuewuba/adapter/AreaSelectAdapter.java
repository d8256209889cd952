/*
 * Shows each AreaBean as one line of the platform's simple list item layout. The list is swapped
 * in through setList, which also refreshes the view.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderel.xuewuba.activity.schoolstudentstore.AreaBean;

import java.util.List;

/**
 * The rows of AreaSelectActivity: one area name each.
 */
public class AreaSelectAdapter extends BaseAdapter {
	private Context context;
	private List<AreaBean> list;

	public AreaSelectAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<AreaBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, before the first setList, gives an empty list view instead of an exception.
		return list == null ? 0 : list.size();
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
		// A recycled row is reused as is, and only its text is reset.
		if (convertView == null) {
			convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getAreaName());
		return convertView;
	}
}
