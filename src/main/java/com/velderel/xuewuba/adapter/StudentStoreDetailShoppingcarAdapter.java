/*
 * Shows the cart's goods lines on the store detail screen and lets the user change each quantity
 * in place. setShoppingcar must run first: it stores the cart and makes the cart's child list the
 * adapter's list, so the two share one list object. The minus and plus buttons adjust the cart's
 * count and total, then the item's count, and report the row position to the hosting
 * StudentStoreDetailActivity through shoppingcarChange.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreDetailActivity;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreGoodsBean;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreShoppingcarBean;
import com.velderel.xuewuba.utils.Log;
import com.velderel.xuewuba.utils.VH;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StudentStoreDetailShoppingcarAdapter extends BasicAdapter<StudentStoreGoodsBean> {
    /**
     * The fixed pattern keeps exactly two decimal places on every line total.
     */
    DecimalFormat decimalFormat=new DecimalFormat("0.00");
    private Context context;
    private int width;
    private StudentStoreShoppingcarBean sssb;

    public StudentStoreDetailShoppingcarAdapter(Context context) {
        super(context);
        this.context = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final StudentStoreGoodsBean gb = list.get(position);
        Log.i(position+"--------"+gb.getGoodsNum());
        View view =LayoutInflater.from(context).inflate(R.layout.cart_cate_item,null);
        TextView name = VH.get(view, R.id.cart_cate_item_name);
        TextView price = VH.get(view, R.id.cart_cate_item_total_price);
        ImageView jian = VH.get(view, R.id.cart_cate_item_num_reduce);
        TextView num = VH.get(view, R.id.cart_cate_item_num);
        ImageView jia = VH.get(view, R.id.cart_cate_item_num_add);
        name.setText(gb.getGoodsName());
        // The line total is unit store price times quantity, e.g. 12.5 times 3 gives 37.5, shown
        // as 37.50.
        price.setText(decimalFormat.format(Double.valueOf(gb.getStorePrice())*gb.getGoodsNum()));
        num.setText(gb.getGoodsNum()+"");
        // The cart count and total drop before the item's own count, so the price is read while
        // the entry is still at position in the list.
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sssb.setGoodsNum(sssb.getGoodsNum()-1);
                // The prices go through BigDecimal built from strings, so the subtraction is
                // decimal: 0.3 minus 0.1 gives 0.2, not the double result 0.19999999999999998.
                sssb.setTotalPrice(new BigDecimal(String.valueOf(sssb.getTotalPrice())).subtract(new BigDecimal(String.valueOf(list.get(position).getStorePrice()))).doubleValue());
                gb.setGoodsNum(gb.getGoodsNum()-1);
                // An item that reaches zero leaves the shared list, and with it the cart's child
                // list; the activity is then told which position changed.
                if(gb.getGoodsNum()==0){
                    list.remove(position);
                }
                ((StudentStoreDetailActivity)context).shoppingcarChange(position);
            }
        });
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sssb.setGoodsNum(sssb.getGoodsNum()+1);
                // This is the same decimal arithmetic as the minus button, but it adds one unit
                // price to the cart total.
                sssb.setTotalPrice(new BigDecimal(String.valueOf(sssb.getTotalPrice())).add(new BigDecimal(String.valueOf(list.get(position).getStorePrice()))).doubleValue());
                gb.setGoodsNum(gb.getGoodsNum()+1);
                ((StudentStoreDetailActivity)context).shoppingcarChange(position);
            }
        });
        return view;
    }

    /**
     * Call this before any button is tapped, since both click handlers use sssb; until then list
     * may be null and getCount returns 0.
     */
    public void setShoppingcar(StudentStoreShoppingcarBean sssb){
        this.sssb=sssb;
        this.list=sssb.getChild();
        notifyDataSetChanged();
    }
}
