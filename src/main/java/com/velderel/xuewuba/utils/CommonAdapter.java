/*
 * Base adapter that holds the item list and reports count and items from it; subclasses supply
 * getView and read items through getItem.
 */
package com.velderel.xuewuba.utils;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类只写getView。setData保留传入的列表本身，addData追加到其后。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	private List<T> mData;

	public CommonAdapter() {
	}

	public void setData(List<T> data) {
		// Keeps the caller's own list object, so a later addData grows that same list.
		mData = data;
		notifyDataSetChanged();
	}

	public void addData(List<T> data) {
		// Before any setData, addData starts with a new empty list.
		if (mData == null) {
			mData = new ArrayList<T>();
		}
		mData.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		// Before any data is set this throws, but getCount reports 0 then, so the list itself
		// never asks.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
