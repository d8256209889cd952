package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnoren.base.util.BitmapHelp;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.model.HomeBean;

import java.util.List;

/**
 * 轮播图片适配器
 */
public class HomePagerAdapter extends BaseAdapter {
	public List<HomeBean> mHomeAD;
	// 无限轮播
	private boolean isInfiniteLoop;
	public Context mcontext;
	private int size;

	public HomePagerAdapter(List<HomeBean> mHomeAD, Context mcontext) {
		super();
		this.mHomeAD = mHomeAD;
		this.mcontext = mcontext;
		this.isInfiniteLoop = true;
		// size is taken once here; later changes to the list are not seen, and a null list leaves
		// size at 0.
		if (mHomeAD != null)
			this.size = mHomeAD.size();
	}

	/**
	 * With the loop on and ads present, the count is Integer.MAX_VALUE so scrolling never reaches an end;
	 * getPosition folds each position back onto the real list.
	 */
	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? (size == 0 ? 0 : Integer.MAX_VALUE) : mHomeAD.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the HomeBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			holder.imageView = new ImageView(mcontext);
			view = holder.imageView;
			holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The row view is the ImageView created above, so the cast always holds.
		BitmapHelp.displayOnImageView(mcontext, (ImageView) view, "/housekeep/" + mHomeAD.get(getPosition(position)).imgurl,R.drawable.defaultlogo);

		return view;
	}

	private static class ViewHolder {
		ImageView imageView;
	}

	/**
	 * @return the isInfiniteLoop
	 */
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Maps an adapter position to an index in the ad list.
	 */
	private int getPosition(int position) {
		// With 3 ads, position 7 maps to index 1. If size is 0 and the loop is on, the modulo
		// throws ArithmeticException.
		return isInfiniteLoop ? position % size : position;
	}

	/**
	 * @param isInfiniteLoop
	 *            the isInfiniteLoop to set
	 */
	public HomePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
