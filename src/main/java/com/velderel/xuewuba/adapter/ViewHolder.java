/*
 * Inflates one list row and caches its child views by id, so a recycled row skips repeated
 * findViewById calls. get either inflates a new row, which stores its holder in its own tag, or
 * reads the holder back from the tag of the recycled convertView and updates its position. The
 * setters find their child through getView and return the holder, so calls can be chained.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The row view of a CommonAdapter, with its child views looked up once.
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		mPosition = position;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get depends on this tag: a recycled convertView must carry this holder as its tag, or
		// the cast in get fails.
		mConvertView.setTag(this);
	}

	/** The holder of convertView, or a new row of layoutId. */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// Only rows created by this class can be passed back in as convertView.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// The first use of an id searches the row once, and later calls are answered from the
		// SparseArray.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
		// assignment, not here.
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	public ViewHolder setVisible(int viewId, boolean visible) {
		View view = getView(viewId);
		// false uses GONE rather than INVISIBLE, so the view also gives up its space in the
		// layout.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}
}
