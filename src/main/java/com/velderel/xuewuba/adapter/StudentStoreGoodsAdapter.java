/*
 * Shows the store's goods as cells, each with a square photo, name, store price, struck-through
 * original price and an add button. The constructor works out the square side once from the screen
 * width, and every row reuses it. Tapping add hands the row position to jia on the hosting
 * StudentStoreDetailActivity, so the context passed in must be that activity or the cast throws
 * ClassCastException.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreDetailActivity;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreGoodsBean;
import com.velderel.xuewuba.utils.DensityUtil;
import com.velderel.xuewuba.utils.Log;
import com.velderel.xuewuba.utils.VH;

public class StudentStoreGoodsAdapter extends BasicAdapter<StudentStoreGoodsBean> {
    private Context context;
    private int width;

    public StudentStoreGoodsAdapter(Context context) {
        super(context);
        this.context = context;
        // Assuming dp2px scales by screen density, a 1080 px screen at density 3 gives (1080 -
        // 210) / 2 = 435 px as the side of each square.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        width = (width - DensityUtil.dp2px(context, 70.0F)) / 2;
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
		final StudentStoreGoodsBean gb = list.get(position);
        Log.i(position+"--------"+gb.getGoodsNum());
        View view = LayoutInflater.from(context).inflate(R.layout.studentstore_goods_item,null);
        ImageView img = VH.get(view, R.id.studentstore_goods_item_img);
        // The cast needs the image's parent in the layout to be a LinearLayout, or getView throws
        // ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = width;// 控件的高强制设成
        linearParams.width = width;// 控件的宽强制设成
        img.setLayoutParams(linearParams);
        TextView name = VH.get(view, R.id.studentstore_goods_item_name);
        TextView storeprice = VH.get(view, R.id.studentstore_goods_item_storeprice);
        TextView goodsprice = VH.get(view, R.id.studentstore_goods_item_goodsprice);
        ImageView jia = VH.get(view, R.id.studentstore_goods_item_increase);
        name.setText(gb.getGoodsName());
        storeprice.setText(gb.getStorePrice());
        goodsprice.setText(gb.getGoodsPrice());
        // OR-ing in the strike-through flag keeps the other paint flags and marks only the
        // original price.
        goodsprice.getPaint().setFlags(goodsprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        goodsprice.getPaint().setAntiAlias(true);//抗锯齿
        String url = "http://192.168.104.58:9090/" + gb.getGoodsMainPhotoPath();
        // The square side is passed as both width and height, the same size forced on the image
        // above.
        displayImageView2(url, img, width, width);
        // The click carries only the bound position, so the activity must index goods in the same
        // order this adapter shows them.
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StudentStoreDetailActivity)context).jia(position);
            }
        });
		return view;
	}




}
