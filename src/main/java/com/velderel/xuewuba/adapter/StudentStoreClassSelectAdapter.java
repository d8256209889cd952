/*
 * Shows each category name in the shared category row layout, with the tick image always hidden.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreClassBean;
import com.velderel.xuewuba.utils.VH;

/**
 * 商品类别选择列表。
 */
public class StudentStoreClassSelectAdapter extends BasicAdapter<StudentStoreClassBean> {

	public StudentStoreClassSelectAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads list directly, so it relies on setList having been called. getCount is 0 until
		// then.
		StudentStoreClassBean bean = list.get(position);
		// A new row is inflated on every call and convertView is ignored, so rows are never
		// recycled.
		View view = LayoutInflater.from(mContext).inflate(R.layout.pop_storeclass_item, null);
		ImageView img = VH.get(view, R.id.check_storeclass);
		TextView name = VH.get(view, R.id.tv_storeclass);
		name.setText(bean.getClassName());
		img.setVisibility(View.GONE);
		return view;
	}
}
