/*
 * Renders building entries as rows of a pop-up list. Each row shows the building name with a check
 * mark and black text when the entry is checked, and grey text without the mark otherwise. The
 * entries come from the list held by BasicAdapter.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.utils.VH;

import org.taptwo.android.widget.Addressbean;

public class StoreBuildingPopListAdapter extends BasicAdapter<Addressbean> {
    private  int w,h,w1;
    private Context context;
    public StoreBuildingPopListAdapter(Context context) {
        super(context);
        this.context=context;
    }
    @Override
    public int getCount() {
        // An unset list gives zero rows, so getView is never reached.
        return list!=null?list.size():0;
    }
    @Override
    public Object getItem(int position) {
        return list!=null?list.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Addressbean bean=list.get(position);
        // A new row is inflated on each call instead of reusing convertView, so every row is built
        // fresh from its bean's state.
        View view= LayoutInflater.from(context).inflate(R.layout.pop_storeclass_item,null);
        ImageView img=VH.get(view,R.id.check_storeclass);
        TextView name=VH.get(view,R.id.tv_storeclass);

        name.setText(bean.buildingName);
        // The checked flag is read from the bean at bind time, so toggling it and refreshing the
        // adapter updates the mark.
        if (bean.isChecked){
            img.setVisibility(View.VISIBLE);
            name.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            img.setVisibility(View.GONE);
            name.setTextColor(context.getResources().getColor(R.color.gray_font));
        }
        return view;
    }
}
