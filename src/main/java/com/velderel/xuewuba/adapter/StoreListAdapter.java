/*
 * Lists student stores. Each row shows the store logo, name and notice, and embeds a horizontal
 * strip of that store's goods. The constructor sizes the goods cells once from the screen width,
 * and getView hands those sizes, along with the pull-to-refresh list passed in, to a new
 * StoreListChildAdapter for each row's strip. Taps on the logo, the enter button and a goods cell
 * each start a different screen, using ids taken from the row's bean.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreBean;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreDetailActivity;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreGoodsBean;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreGoodsDetailActivity;
import com.velderel.xuewuba.utils.Log;
import com.velderel.xuewuba.utils.VH;
import com.velderel.xuewuba.views.HorizontalListView;

public class StoreListAdapter extends BasicAdapter<StudentStoreBean> {
    /**
     * Cell width, strip height and widened cell width in pixels, computed once in the constructor
     * and passed to every child adapter.
     */
    private  int w,h,w1;
    private Context context;
    private final PullToRefreshListView storeListview;

    public StoreListAdapter(Context context, PullToRefreshListView storeListview) {
        super(context);
        this.context = context;
        this.storeListview = storeListview;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        // Three cells share the screen width minus 30dp: at 1080 px wide and density 3, 30dp is 90
        // px, so w is (1080 - 90) / 3 = 330, w1 is 330 + 15 = 345 and h is 330 + 135 = 465.
        w = width-dp2px(context, 30);
        w /=3;
        w1 = w + dp2px(context, 5);
        h = w + dp2px(context, 45);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final StudentStoreBean bean = list.get(position);
        // A new row is inflated each time and convertView is not reused, so each row also gets a
        // new child adapter.
        View view = LayoutInflater.from(context).inflate(R.layout.item_storelistview, null);
        ImageView img = VH.get(view, R.id.img);
        TextView name = VH.get(view, R.id.name);
        TextView ps = VH.get(view, R.id.ps);
        TextView bt_enter = VH.get(view, R.id.bt_enter);

        // The logo opens a profile screen with the store bean's id as the id extra.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonInformation.class);
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });
        bt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, StudentStoreDetailActivity.class);
                i.putExtra("storeId", bean.getStoreId());
                Log.e("StudentStoreBean", bean.getStoreLogo()+"+"+bean.getGoodsCount()+"+"+bean.getStoreClassId());
                context.startActivity(i);

            }
        });
        HorizontalListView hlv = VH.get(view, R.id.hlv);
        hlv.setParent(storeListview);
        // The strip's height is forced to h, the height the cell sizes were computed for; the cast
        // requires the strip's parent in the row layout to be a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) hlv.getLayoutParams();
        linearParams.height = h;
        hlv.setLayoutParams(linearParams);

        // Each row gets a new child adapter built with the precomputed sizes, and that adapter
        // receives this store's goods list.
        StoreListChildAdapter childAdapter = new StoreListChildAdapter(context, w, h, w1);
        hlv.setAdapter(childAdapter);
        childAdapter.setList(bean.getGoodList());
        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(context, StudentStoreGoodsDetailActivity.class);
                // The tapped position indexes the same goods list given to the child adapter, and
                // the store id is sent along with the goods id.
                i.putExtra("goodsId", bean.getGoodList().get(position).getGoodsId());
                i.putExtra("storeId", bean.getStoreId());
                context.startActivity(i);
            }
        });


        name.setText(bean.getStoreName());
        ps.setText(bean.getNotice());
        // The logo path is appended to the image server base URL and loaded through the inherited
        // displayImageView.
        displayImageView("http://203.0.113.58:9090/" + bean.getStoreLogo(), img);
        return view;
    }
    /**
     * Converts dp to pixels using the screen density, and the int cast truncates toward zero, so
     * 5dp at density 1.5 is 7.5 and becomes 7.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }
}
