/*
 * Renders each goods entry of the inherited list as a store-list cell whose pixel sizes come from
 * the caller. getView inflates a new row every time. It forces the row container to w1 by h and
 * the image to a w by w square, then fills the name and two yuan-prefixed prices. It strikes
 * through the original price and passes a server URL built from the photo path to
 * displayImageView2.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreGoodsBean;
import com.velderel.xuewuba.utils.VH;

public class StoreListChildAdapter extends BasicAdapter<StudentStoreGoodsBean> {
    private Context context;
	private final int w;
	private final int w1;
	private final int h;

    /**
     * The arguments come in the order w, h, w1, not in field order; w sizes the square image while
     * w1 and h size the whole cell, e.g. (ctx, 200, 300, 240) gives a 240 by 300 cell holding a
     * 200 by 200 image.
     */
    public StoreListChildAdapter(Context context,int w ,int h,int w1) {
        super(context);
        this.context = context;
		this.w = w;
		this.w1 = w1;
		this.h = h;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		final StudentStoreGoodsBean bean = list.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_storelistview_child,null);
		ImageView img = VH.get(view, R.id.img);
		TextView title = VH.get(view, R.id.title);
		TextView price = VH.get(view, R.id.price);
		TextView oldPrice = VH.get(view, R.id.old_price);
		LinearLayout item = VH.get(view, R.id.item);
		// The cast needs the row container's parent in the layout to be a LinearLayout, or getView
		// throws ClassCastException.
		LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) item.getLayoutParams(); //取控件当前的布局参数
		linearParams1.height = h;// 控件的高强制设成
		linearParams1.width = w1;// 控件的宽强制设成
		item.setLayoutParams(linearParams1);
		LinearLayout.LayoutParams linearParams= (LinearLayout.LayoutParams) img.getLayoutParams(); //取控件当前的布局参数
		linearParams.height = w;// 控件的高强制设成
		linearParams.width = w;// 控件的宽强制设成
		img.setLayoutParams(linearParams);
		title.setText(bean.getGoodsName());
		price.setText("￥"+bean.getStorePrice());
		oldPrice.setText("￥"+bean.getGoodsPrice());
		// OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags and draws a line
		// through the old price.
		oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		oldPrice.getPaint().setAntiAlias(true);//抗锯齿
		// The photo path is appended to a fixed server base, so it must be a path relative to that
		// server root.
		String url = "http://192.168.104.58:9090/" + bean.getGoodsMainPhotoPath();
		displayImageView2(url, img, w, h);
		return view;
	}




}
