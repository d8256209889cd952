/*
 * A base for list adapters that hold a list of T. setList swaps the data and refreshes, and the
 * count and item methods cope with a null list. Subclasses supply getView and can load remote
 * images through Picasso.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.velderel.xuewuba.R;

import java.util.List;

/**
 * 列表适配器的基类：持有数据list，setList后刷新；提供网络图片显示。
 */
public abstract class BasicAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> list;

	public BasicAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null while no list is set. getCount is 0 then, so the list view does not ask.
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void displayImageView(String url, ImageView img) {
		Picasso.with(mContext).load(url).placeholder(R.drawable.upsetting).error(R.drawable.upsetting).into(img);
	}

	/** 按给定宽高裁剪显示 */
	public void displayImageView2(String url, ImageView img, int w, int h) {
		Picasso.with(mContext).load(url).placeholder(R.drawable.upsetting).error(R.drawable.upsetting)
				.resize(w, h).centerCrop().into(img);
	}
}
