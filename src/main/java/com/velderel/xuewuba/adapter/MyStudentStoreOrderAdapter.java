/*
 * Displays a user's student-store orders as an expandable list in which each group is one order
 * and its children are the order's cart items followed by one summary row. setData stores the
 * list, refreshes the adapter and expands every group. getChildrenCount reports one more child
 * than there are items, and getChildView renders that extra last position as the summary. Tapping
 * a group header requests that order's details with a GET request in GoToOrderDetails and, on a
 * success code, opens the order detail screen with the first returned order; tapping the store
 * picture opens a profile screen. The order list is held by reference, so clearData empties the
 * caller's list as well.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreOrderBean;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreOrderDetailActivity;
import com.velderel.xuewuba.utils.Log;
import com.velderel.xuewuba.utils.VH;

import java.util.List;

public class MyStudentStoreOrderAdapter extends BaseExpandableListAdapter {
    /**
     * Null until setData is called; while it is null, getGroupCount reports zero so the list asks
     * for no rows.
     */
    private List<StudentStoreOrderBean> orderBeanList;
    private LayoutInflater inflater = null;
    private Context context;
    public MyStudentStoreOrderAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context= context;
    }
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
             StudentStoreOrderBean orders=orderBeanList.get(groupPosition);
        if (convertView==null){
                convertView=inflater.inflate(R.layout.item_order_manager_parent,null);
        }
        TextView sellerName= VH.get(convertView,R.id.item_order_manager_sellername);
        TextView orderId= VH.get(convertView,R.id.item_order_manager_orderid);
        TextView paymentStatus= VH.get(convertView,R.id.item_order_manager_paymentstatus);
        ImageView sellerPic=VH.get(convertView,R.id.item_order_manager_pic);
        // Both listeners read orderBeanList at click time rather than the captured orders
        // variable, so they act on whatever list is current when tapped; the picture passes the
        // order's buyer member id as the id extra.
        sellerPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,PersonInformation.class);
                intent.putExtra("id",orderBeanList.get(groupPosition).getBuyerMemberId());
                context.startActivity(intent);
            }
        });
        orderId.setText(orders.getOrderId());
        paymentStatus.setText(orders.getPaymentName());

        // The order's store logo path is appended to the image server base URL, and the same
        // drawable serves as the placeholder while loading and as the fallback on error.
        Picasso.with(context)
                .load("http://203.0.113.58:9090/"+ orders.getStoreLogo())
                .placeholder(R.drawable.upsetting)
                .error(R.drawable.upsetting)
                .into(sellerPic);
        sellerName.setText(orders.getStoreName());
        // Tapping the whole group row fetches the order again over the network instead of passing
        // on the bean already held in the list.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToOrderDetails(orderBeanList.get(groupPosition).getOrderId());
            }
        });
        return convertView;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh view is inflated each time, because the summary row
        // and the item rows use different layouts and a recycled view could be of the other kind.
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        // The position equal to the item count is the summary row: with 3 items getChildrenCount
        // returns 4, positions 0 to 2 are items and position 3 is the summary.
        if (childPosition == orderBeanList.get(groupPosition).getGoodsCartList().size()) {
            view = inflater.inflate(R.layout.item_confirmorder_child_bottom, null);
            TextView child_totalprice = VH.get(view, R.id.tv_totalprice);
            TextView child_totalnum = VH.get(view, R.id.tv_totalnum);
            int num=0;
            // Counts are strings parsed with Integer.parseInt, so a non-numeric count throws
            // NumberFormatException; counts "2" and "1" produce 共3件商品.
            for (int i=0;i<orderBeanList.get(groupPosition).getGoodsCartList().size();i++) {
                num=num+Integer.parseInt(orderBeanList.get(groupPosition).getGoodsCartList().get(i).getGoodsCartCount());
            }
            child_totalnum.setText("共"+num+"件商品");
            // The total comes from the order bean, not from summing item prices; Html.fromHtml
            // lets a font tag colour the amount.
            child_totalprice.setText(Html.fromHtml("总计:"+"<font color='#f9a502'>￥" + orderBeanList.get(groupPosition).getTotalPrice() + "</font>"));
        }else {
            StudentStoreOrderBean.GoodsCartListBean goods = getChild(groupPosition, childPosition);
            view = inflater.inflate(R.layout.item_confirmorder_child, null);
            ImageView child_img = VH.get(view, R.id.img_goods);
            Picasso.with(context)
                    .load("http://203.0.113.58:9090/" + goods.getGoodsMainPhotoPath_small())
                    .placeholder(R.drawable.upsetting)
                    .error(R.drawable.upsetting)
                    .into(child_img);
            TextView child_goodsname = VH.get(view, R.id.tv_goodsname);
            TextView child_goodsprice = VH.get(view, R.id.tv_goodsprice);
            TextView child_goodsnum = VH.get(view, R.id.tv_goodsnum);
            child_goodsname.setText(goods.getGoodsName());
            // Unit price and quantity share one field, so price 12.5 with count "2" shows ￥12.5
            // x2.
            child_goodsprice.setText("￥" + goods.getGoodsCartPrice()+"   x"+goods.getGoodsCartCount());
            child_goodsnum.setText(Html.fromHtml("合计:"+"<font color='#f9a502'>￥" + goods.getGoodsCartPrice() + "</font>"));
        }
        return  view ;
    }
    @Override
    public int getGroupCount() {
        return orderBeanList != null ? orderBeanList.size() : 0;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // Adds one for the summary row; a null cart list yields no children at all, so neither
        // items nor the summary show.
        return orderBeanList.get(groupPosition).getGoodsCartList() == null ? 0 : orderBeanList.get(groupPosition).getGoodsCartList().size()+1;
    }
    @Override
    public StudentStoreOrderBean getGroup(int groupPosition) {
        return orderBeanList != null ? orderBeanList.get(groupPosition) : null;
    }
    @Override
    public StudentStoreOrderBean.GoodsCartListBean getChild(int groupPosition, int childPosition) {
        return orderBeanList.get(groupPosition).getGoodsCartList().get(childPosition);
    }
    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    @Override
    public boolean hasStableIds() {
        return false;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * data must be non-null because its size drives the loop that expands every group, so all
     * orders start open with their items and summary showing.
     */
    public void setData(List<StudentStoreOrderBean> data, ExpandableListView orderList){
         orderBeanList=data;
        notifyDataSetChanged();
        for (int i=0;i<data.size();i++)
        orderList.expandGroup(i);
    }
    /**
     * removeAll on the list itself empties the same object setData received, so the caller's list
     * is cleared too.
     */
    public void clearData(){
        if (orderBeanList!=null&&orderBeanList.size()>0){
           orderBeanList.removeAll(orderBeanList);
        }
        notifyDataSetChanged();
    }
    public List<StudentStoreOrderBean> getData(){
        return orderBeanList;
    }
    //进入订单详情
    private void GoToOrderDetails(String  orderIds){
        // The token and order id go as query parameters; the token falls back to a fixed guest
        // value when none is stored in preferences.
        String url="http://203.0.113.58:8080/learnEasyShopB2B2C/app/order/appObtainOrdersData.htm";
        String token=PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",token);
        params.addQueryStringParameter("orderIds",orderIds);
        // Builds a readable query string for the log from the parameter list's toString: [token=a,
        // orderIds=5] becomes token=a&orderIds=5 by turning commas into &, dropping the brackets
        // and removing spaces.
        Log.i("xiaopeng"+url+"?"+params.getQueryStringParams().toString().replace(",","&").replace("[", "").replace("]", "").replace(" ",""));
        new HttpGet<GsonObjModel<List<StudentStoreOrderBean>>>(url,params,context){
            @Override
            public void onParseSuccess(GsonObjModel<List< StudentStoreOrderBean>> response, String json) {
                super.onParseSuccess(response, json);
                com.velderel.xuewuba.utils.Log.i(response + "xiaopeng" + json);
                // Only this success code opens the detail screen, taking the first element of obj
                // as the requested order; any other code ends with just the log.
                if ("10000".equals(response.code)) {
                    StudentStoreOrderBean   ssob =response.obj.get(0);
                    Intent intent = new Intent(context,StudentStoreOrderDetailActivity.class);
                    intent.putExtra("whereComing","OrderListActivity");
                    // Putting the bean into the intent requires StudentStoreOrderBean to be
                    // Serializable or Parcelable; the whereComing extra carries a label naming the
                    // list screen.
                    intent.putExtra("studentStoreOrderBean",ssob);
                    context.startActivity(intent);
                }
            }

            // Parse errors and request failures only log after the base handling, and no screen
            // opens.
            @Override
            public void onParseError(GsonObjModel<String> response, String json){
                super.onParseError(response, json);
                com.velderel.xuewuba.utils.Log.i(response+"xiaopeng"+json);
            }
            @Override
            public void onFailure(HttpException error, String msg){
                super.onFailure(error, msg);
                com.velderel.xuewuba.utils.Log.i(error+"xiaopeng"+msg);
            }
        };
    }
}
