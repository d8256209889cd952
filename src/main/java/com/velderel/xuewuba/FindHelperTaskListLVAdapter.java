/*
 * Reuses the WaittingLVAdapter row for help-request tasks and keeps the same LinkedList it passes
 * to that parent. None of the list methods here call notifyDataSetChanged, so callers must do that
 * after changing the data.
 */
package com.velderel.xuewuba;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 我申请帮忙的找帮手任务：发布者、任务内容和申请状态
 */
public class FindHelperTaskListLVAdapter extends WaittingLVAdapter {
	private LinkedList<WaitSecInfo> data;

	public FindHelperTaskListLVAdapter(Context context, LinkedList<WaitSecInfo> data) {
		super(context, data);
		this.data = data;
	}

	public void clearListData() {
		data.clear();
	}

	public void setList(List<WaitSecInfo> list) {
		data.clear();
		data.addAll(list);
	}

	public void addListData(List<WaitSecInfo> list) {
		data.addAll(list);
	}

	public List<WaitSecInfo> getListData() {
		return data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WaitSecInfo info = data.get(position);
		// applyStatus is copied into state as text before super.getView builds the row, and then
		// the row's content line is filled and made visible.
		info.state = String.valueOf(info.applyStatus);
		View view = super.getView(position, convertView, parent);
		TextView content = (TextView) view.findViewById(R.id.watting_list_item_content);
		content.setText(info.content);
		content.setVisibility(View.VISIBLE);
		return view;
	}
}
