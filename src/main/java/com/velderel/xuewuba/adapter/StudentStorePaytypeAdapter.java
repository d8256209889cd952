/*
 * Builds one row per payment option from the same row layout as the category picker. Each row
 * shows the option's name and a tick driven by its checked flag.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.schoolstudentstore.PaytypeBean;
import com.velderel.xuewuba.utils.VH;

/**
 * 支付方式弹窗列表：选中的一项显示勾。
 */
public class StudentStorePaytypeAdapter extends BasicAdapter<PaytypeBean> {

	public StudentStorePaytypeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaytypeBean bean = list.get(position);
		View view = LayoutInflater.from(mContext).inflate(R.layout.pop_storeclass_item, null);
		ImageView img = VH.get(view, R.id.check_storeclass);
		TextView name = VH.get(view, R.id.tv_storeclass);
		name.setText(bean.getContent());
		// The flag is read at bind time, so after changing it, call notifyDataSetChanged or
		// setList to redraw the ticks.
		img.setVisibility(bean.isChecked() ? View.VISIBLE : View.GONE);
		return view;
	}
}
