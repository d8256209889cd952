/*
 * Lists store categories in a popup, one row per bean of the inherited list, inflated anew on each
 * call. Each row shows the category name, and the bean's check flag alone decides whether the tick
 * image shows and whether the text is black or gray. Changing the selection therefore means
 * updating the beans' flags and refreshing the adapter.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreClassBean;
import com.velderel.xuewuba.utils.VH;

public class StorePopListAdapter extends BasicAdapter<StudentStoreClassBean> {
    private Context context;
    private int w;
    private int w1;
    private int h;

    public StorePopListAdapter(Context context) {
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
	public View getView(final int position,  View convertView, ViewGroup parent) {
        final StudentStoreClassBean bean = list.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_storeclass_item,null);
        ImageView img = VH.get(view,R.id.check_storeclass);
        TextView tv_storeclass = VH.get(view,R.id.tv_storeclass);
        tv_storeclass.setText(bean.getClassName());
        // Both branches set visibility and colour, so a row never keeps the state of an earlier
        // bean.
        if (bean.isCheck()){
            img.setVisibility(View.VISIBLE);
            tv_storeclass.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            // GONE rather than INVISIBLE, so an unchecked row gives up the tick's space instead of
            // leaving a blank gap.
            img.setVisibility(View.GONE);
            tv_storeclass.setTextColor(context.getResources().getColor(R.color.gray_font));
        }
		return view;
	}




}
