/*
 * Binds up to six image URLs into grid cells, loading each through the shared image loader and
 * marking one cell as selected. The index set by selectionPostion is compared with each position
 * as the cells are bound.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velderel.xuewuba.R;

import java.util.List;

/** 九宫格图片适配器 */
public class Pic_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * -1 matches no position, so no cell is selected until selectionPostion is called.
	 */
	private int selection = -1;
	private List<String> inpic;

	public Pic_Adapter(Context context, List<String> inpic) {
		this.context = context;
		this.inpic = inpic;
	}

	@Override
	public int getCount() {
		// Caps the grid at six cells: nine URLs still show only the first six.
		return inpic.size() <= 6 ? inpic.size() : 6;
	}

	@Override
	public Object getItem(int position) {
		return inpic.get(position);
	}

	/** 设置选中下标 */
	public void selectionPostion(int selection) {
		this.selection = selection;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled cells reuse the holder stored in the tag instead of looking up the image view
		// again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mygridview, null);
			holder = new ViewHolder();
			holder.iv_pic=(ImageView)convertView.findViewById(R.id.my_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(inpic.get(position), holder.iv_pic);
		// Setting the selected state on every bind also clears it on recycled cells that were
		// selected before.
		holder.iv_pic.setSelected(position == selection);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_pic;
	}
}
