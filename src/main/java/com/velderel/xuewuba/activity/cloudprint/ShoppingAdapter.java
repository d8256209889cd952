/*
 * Lists print price options from a list of PriceBean, one row per entry, and draws the row whose
 * index was last passed to setSeclection with a blue background and white text. When idcard is 1,
 * each row also shows the option's sketch text.
 */
package com.velderel.xuewuba.activity.cloudprint;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderel.xuewuba.R;

import java.util.List;

/*
 * 价格选项列表的适配器*/
public class ShoppingAdapter extends BaseAdapter {
	private Context context;
	private List<PriceBean> bean;
	/**
	 * -1 matches no row index, so no row is highlighted until setSeclection is called.
	 */
	private int lastPosition = -1; // 记录点击位置

	private int idcard;// 为1时显示简介

	public ShoppingAdapter(Context context, List<PriceBean> bean, int idcard) {
		super();
		this.context = context;
		this.bean = bean;
		this.idcard = idcard;
	}

	/**
	 * Only stores the index; the highlight changes once rows are drawn again through getView.
	 */
	public void setSeclection(int position) {
		lastPosition = position;
	}

	@Override
	public int getCount() {
		return bean.size();
	}

	@Override
	public Object getItem(int position) {

		return bean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so nothing carries over from convertView.
		View view = View.inflate(context, R.layout.z_price_iten, null);
		TextView z_type = (TextView) view.findViewById(R.id.z_type);
		TextView z_price = (TextView) view.findViewById(R.id.z_price);
		TextView z_sketch = (TextView) view.findViewById(R.id.z_sketch);
		RelativeLayout zrl_btn = (RelativeLayout) view
				.findViewById(R.id.zrl_btn);
		z_type.setText(bean.get(position).printTypeDetailName);
		// For example, a printPrice of "0.5" shows as "0.5元/面".
		z_price.setText(bean.get(position).printPrice + "元/面");

		if (idcard == 1) {
			z_sketch.setVisibility(View.VISIBLE);
			z_sketch.setText(bean.get(position).sketch);
		}
		if (lastPosition == position) {
			zrl_btn.setBackgroundResource(R.drawable.bluecricleview);
			z_type.setTextColor(Color.parseColor("#ffffff"));
			z_price.setTextColor(Color.parseColor("#ffffff"));

		} else {
			zrl_btn.setBackgroundResource(R.drawable.cricleview);
			z_type.setTextColor(Color.parseColor("#000000"));
			z_price.setTextColor(Color.parseColor("#ffa500"));

		}
		return view;
	}
}
