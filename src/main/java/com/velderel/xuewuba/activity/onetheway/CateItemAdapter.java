/*
 * Shows food items as list rows with name, price, and increase and reduce buttons, and hands every
 * cart change and the displayed count to a Cart implementation. getView recycles rows through
 * ViewHolder and passes that holder to the Cart, so the Cart can update cateNumber.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.onetheway.vo.Cate;

import java.util.ArrayList;
import java.util.List;

public class CateItemAdapter extends BaseAdapter {

	/**
	 * 购物车：RiceActivity 把它放在本地，RiceSearchActivity 放在服务器上
	 */
	interface Cart {
		void addCateToCart(ViewHolder holder, Cate cate);
		void removeCateFromCart(ViewHolder holder, Cate cate);
		void updateCateItemNumber(ViewHolder holder, Cate cate);
		int getCateNumberInCart(Cate cate);
	}

	Cart riceActivity;
	List<Cate> cates;

	public CateItemAdapter(Cart riceActivity, List<Cate> cates) {
		this.riceActivity = riceActivity;
		setData(cates);
	}
	
	/**
	 * A null list becomes an empty one so getCount returns 0 instead of throwing; this method does
	 * not call notifyDataSetChanged.
	 */
	public void setData(List<Cate> cates) {
		if (cates != null) {
			this.cates = cates;
		} else {
			this.cates = new ArrayList<Cate>();
		}
	}

	@Override
	public int getCount() {
		return cates.size();
	}

	@Override
	public Object getItem(int position) {
		return cates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("Leon", "getView");
		final Cate cate = cates.get(position);
		final ViewHolder cellHolder;
		
		// A new row inflates cate_item and stores its views in a ViewHolder tag; a recycled row
		// reads that holder back.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.cate_item, null);
			cellHolder = new ViewHolder();
			convertView.setTag(cellHolder);
			cellHolder.cateName = (TextView) convertView.findViewById(R.id.cate_item_name);
			cellHolder.catePrice = (TextView) convertView.findViewById(R.id.cate_item_price);
			cellHolder.btnIncrease = (ImageView) convertView.findViewById(R.id.cate_item_increase);
			cellHolder.cateNumber = (TextView) convertView.findViewById(R.id.cate_item_number);
			cellHolder.btnReduce = (ImageView) convertView.findViewById(R.id.cate_item_reduce);
		} else {
			cellHolder = (ViewHolder) convertView.getTag();
		}
		
		// Listeners are set again on every bind because a recycled row may now show a different
		// cate, and old listeners would change the wrong item.
		cellHolder.btnIncrease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				riceActivity.addCateToCart(cellHolder, cate);
			}
		});
		
		cellHolder.btnReduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = riceActivity.getCateNumberInCart(cate);
				// The Cart is asked to remove only when it reports at least one of this item, so a
				// tap here never asks for a count below zero.
				if (num > 0) {
					riceActivity.removeCateFromCart(cellHolder, cate);
				}
			}
		});
		
		cellHolder.cateName.setText(cate.getFoodName());
		cellHolder.catePrice.setText("￥" + cate.getFoodPrice());
		// Runs on each bind so a recycled row shows this item's count instead of the previous
		// item's.
		riceActivity.updateCateItemNumber(cellHolder, cate);
		return convertView;
	}

	class ViewHolder {
		TextView cateName;
		TextView catePrice;
		ImageView btnIncrease;
		TextView cateNumber;
		ImageView btnReduce;
	}
}
