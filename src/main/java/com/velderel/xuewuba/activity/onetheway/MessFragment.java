/*
 * Shows the food vendors of one building as a column of radio labels, and lists the checked
 * vendor's food categories in a pull-to-refresh list. setBuilding must be called before the view
 * is created, because showSellers reads the building's vendor list while it builds the labels.
 * Each vendor's categories come from the server and are cached as JSON in preferences under a key
 * for each vendor id. Switching vendors uses that cache when it exists, while the first vendor and
 * a pull-to-refresh always go to the network. rbCurSellerLabel ties the refresh listener and late
 * replies to the vendor currently on screen.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.onetheway.vo.Building;
import com.velderel.xuewuba.activity.onetheway.vo.Cate;
import com.velderel.xuewuba.activity.onetheway.vo.Seller;
import com.velderel.xuewuba.config.ServerConfig;

import java.util.List;

public class MessFragment extends Fragment {
    @ViewInject(R.id.mess_list)
    private PullToRefreshListView lvCateList;
    private CateItemAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated hierarchy is kept in the field view. When the fragment's view is recreated,
        // the same hierarchy is returned, so the vendor labels are not added a second time.
        if (view != null) {
            return view;
        }
        view = View.inflate(getActivity(), R.layout.mess, null);
        ViewUtils.inject(this, view);
        lvCateList = (PullToRefreshListView) view.findViewById(R.id.mess_list);
        // 设置一级菜单与二级菜单数据
        if (adapter == null) {
            // The host activity (RiceActivity or RiceSearchActivity) keeps the cart.
            adapter = new CateItemAdapter((CateItemAdapter.Cart) getActivity(), null);
            lvCateList.setAdapter(adapter);
            // Runs only when the adapter is first created, so the labels are built and the first
            // vendor is requested once per fragment instance.
            showSellers();
        }
        // 设置刷新事件监听器
        lvCateList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // rbCurSellerLabel stays null when the building has no vendors. In that case the
                // refresh is ended at once so the indicator does not keep spinning.
                if (rbCurSellerLabel == null) {
                    lvCateList.onRefreshComplete();
                } else {
                    Seller seller = ((Seller) rbCurSellerLabel.getTag());
                    // Passing true bypasses the cache and refetches the categories of the checked
                    // vendor.
                    requestFoodBySpecialSeller(true, seller.getFoodMerchantId() + "");
                }
            }
        });
        return view;
    }

    // 刷新二级菜单列表
    public void refreshCateList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Holds the building whose vendors are shown. It must be set before onCreateView, and its id
     * is also part of the cache key in requestFood.
     */
    Building building;

    public void setBuilding(Building building) {
        this.building = building;
    }

    View view;

    /**
     * Adds one RadioButton to rgSellerContent for each vendor and tags it with its Seller, so the
     * listeners and the refresh handler can read the vendor back. For example, with three vendors
     * three labels are added, and only the first is checked and requested from the network.
     */
    private void showSellers() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int sellerLabelMarging = MainActivity.dip2px(10);
        int sellerLabelPadding = MainActivity.dip2px(15);
        params.setMargins(0, sellerLabelMarging, 0, sellerLabelMarging);
        List<Seller> sellers = building.getWindowDatas();
        for (int i = 0; i < sellers.size(); i++) {
            final Seller seller = sellers.get(i);
            RadioButton rbSellerLabel = new RadioButton(getActivity());
            rbSellerLabel.setText(seller.getFoodMerchantName());
            // The transparent button drawable hides the radio circle, leaving only the label
            // background.
            rbSellerLabel.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            rbSellerLabel.setBackgroundResource(R.drawable.onetheway_seller_label);
            rbSellerLabel.setTag(seller);
            rbSellerLabel.setPadding(sellerLabelPadding, sellerLabelPadding, sellerLabelPadding, sellerLabelPadding);
            rbSellerLabel.setGravity(Gravity.CENTER);
            rgSellerContent.addView(rbSellerLabel, params);

            // The first label is checked before its listener is attached, so the listener does not
            // fire for it. The business time, the current label and a network request are
            // therefore set up here directly.
            if (i == 0) {
                rbSellerLabel.setChecked(true);
                showBusinessTime(seller);
                rbCurSellerLabel = rbSellerLabel;
                requestFoodBySpecialSeller(true, building.getWindowDatas().get(0).getFoodMerchantId() + "");
            }
            rbSellerLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Inside the RadioGroup, checking one label unchecks the previous one. That
                    // also fires the previous label's listener with false, so only the newly
                    // checked label acts.
                    if (isChecked) {
                        rbCurSellerLabel = (RadioButton) buttonView;
                        Seller curSeller = ((Seller) buttonView.getTag());
                        // 更新标签下方显示的时间
                        showBusinessTime(curSeller);
                        // Passing false lets a vendor that is checked again be served from its
                        // cached JSON without a request.
                        requestFoodBySpecialSeller(false, curSeller.getFoodMerchantId() + "");
                    }
                }
            });
        }
    }

    Gson gson = new Gson();


    // 请求馆内全部食物
    private void requestFood(boolean isRefresh) {
        // Unless isRefresh is set, reads the building's whole vendor list, each vendor with its
        // food list, from the key "mess_json_seller" plus the building id. A stored value equal to
        // the default "9999999" marks a missing entry and sends the call to the network.
        if (!isRefresh && !"9999999".equals(PreferenceUtil.getString("mess_json_seller" + building.getId(), "9999999"))) {
            Log.i("Leon", "是否是刷新：" + isRefresh + "---本地---" + building.getId());
            List<Seller> list_seller = gson.fromJson(PreferenceUtil.getString("mess_json_seller" + building.getId(), ""), new TypeToken<List<Seller>>() {
            }.getType());
            showMess(list_seller);
            // 更新列表
            adapter.notifyDataSetChanged();
        } else {
            Log.i("Leon", "是否是刷新：" + isRefresh + "---网络---" + building.getId());
            String url = ServerConfig.base_http + "schoolBuilding/appObtainSchoolFoods";
            String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
            String schoolId = PreferenceUtil.getString("schoolid", "");
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("isMySchoolData", "1");
            params.addQueryStringParameter("schoolId", schoolId);
            params.addQueryStringParameter("buildingId", building.getId() + "");
            // On success the list is cached before it is shown, so the next non-refresh call takes
            // the local branch. Every outcome (success, parse error or failure) ends the
            // pull-to-refresh indicator.
            new HttpGet<GsonObjModel<List<Seller>>>(url, params, getActivity()) {
                @Override
                public void onParseSuccess(GsonObjModel<List<Seller>> response, String result) {
                    List<Seller> list_seller = response.obj;
                    String json_seller = gson.toJson(list_seller);
                    // 加入缓存
                    PreferenceUtil.putString("mess_json_seller" + building.getId(), json_seller);
                    // 更新列表
                    showMess(list_seller);
                    adapter.notifyDataSetChanged();
                    lvCateList.onRefreshComplete();
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                    lvCateList.onRefreshComplete();
                }

                @Override
                public void onFailure(HttpException exception, String message) {
                    super.onFailure(exception, message);
                    lvCateList.onRefreshComplete();
                }
            };
        }
    }

    // 请求指定商家的食物
    private void requestFoodBySpecialSeller(boolean isRefresh, final String sellerId) {
        // Uses the key "special_seller_" plus sellerId, with the same "9999999" marker for a
        // missing entry as requestFood. An isRefresh of true always goes to the network.
        if (!isRefresh && !"9999999".equals(PreferenceUtil.getString("special_seller_" + sellerId, "9999999"))) {
            Log.i("Leon", "是否是刷新：" + isRefresh + "---本地---" + building.getId());
            List<Cate> cates = gson.fromJson(PreferenceUtil.getString("special_seller_" + sellerId, ""), new TypeToken<List<Cate>>() {
            }.getType());
            // 更新列表
            adapter.setData(cates);
            adapter.notifyDataSetChanged();
        } else {
            Log.i("Leon", "是否是刷新：" + isRefresh + "---网络---" + building.getId());
            String url = ServerConfig.base_http + "schoolBuilding/appObtainFoodMerchantToFoods";
            String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("foodMerchantId", sellerId);
            Log.i("Leon", "url==" + url);
            new HttpGet<GsonObjModel<List<Seller>>>(url, params, getActivity()) {
                @Override
                public void onParseSuccess(GsonObjModel<List<Seller>> response, String result) {
                    // The reply is a vendor list, and the categories are taken from its first
                    // entry. They are cached under this vendor's key even if another label has
                    // been checked by then.
                    List<Cate> cates = response.obj.get(0).getFoodList();
                    String json_foods = gson.toJson(cates);
                    PreferenceUtil.putString("special_seller_" + sellerId, json_foods);
                    Log.i("Leon", "size==" + cates.size());
                    // 更新列表
                    if (rbCurSellerLabel != null && sellerId.equals(((Seller) rbCurSellerLabel.getTag()).getFoodMerchantId() + "")) {
                        adapter.setData(cates);
                        adapter.notifyDataSetChanged();
                    }
                    lvCateList.onRefreshComplete();
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                    lvCateList.onRefreshComplete();
                }

                @Override
                public void onFailure(HttpException exception, String message) {
                    super.onFailure(exception, message);
                    lvCateList.onRefreshComplete();
                }
            };
        }
    }

    // 显示馆内所有商家及商品
    @ViewInject(R.id.mess_seller_content)
    private RadioGroup rgSellerContent;
    // 店铺营业时间
    @ViewInject(R.id.mess_business_time)
    private TextView tvBusinessTime;
    /**
     * The label checked at present, or null before any vendor label exists. Its Seller tag tells
     * which vendor a refresh or a reply belongs to.
     */
    private RadioButton rbCurSellerLabel;

    /**
     * Builds labels from vendors that already carry their food lists, so checking a label swaps
     * the adapter data in memory without any request. The first vendor's categories are set
     * without a notify, which requestFood issues after this returns. Unlike showSellers, this does
     * not update rbCurSellerLabel.
     */
    private void showMess(List<Seller> pSellers) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int sellerLabelMarging = MainActivity.dip2px(10);
        int sellerLabelPadding = MainActivity.dip2px(15);
        params.setMargins(0, sellerLabelMarging, 0, sellerLabelMarging);
        for (int i = 0; i < pSellers.size(); i++) {
            final Seller seller = pSellers.get(i);
            List<Cate> cates = seller.getFoodList();
            RadioButton rbSellerLabel = new RadioButton(getActivity());
            rbSellerLabel.setText(seller.getFoodMerchantName().trim());
            rbSellerLabel.setButtonDrawable(null);
            rbSellerLabel.setBackgroundResource(R.drawable.onetheway_seller_label);
            rbSellerLabel.setTag(seller);
            rbSellerLabel.setPadding(sellerLabelPadding, sellerLabelPadding, sellerLabelPadding, sellerLabelPadding);
            rbSellerLabel.setGravity(Gravity.CENTER);
            rgSellerContent.addView(rbSellerLabel, params);

            if (i == 0) {
                rbSellerLabel.setChecked(true);
                showBusinessTime(seller);
                adapter.setData(cates);
            }
            rbSellerLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        Seller curSeller = ((Seller) buttonView.getTag());
                        // 更新标签下方显示的时间
                        showBusinessTime(curSeller);
                        adapter.setData(curSeller.getFoodList());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Shows the business time only when the text is non-null and non-empty. Otherwise the view is
     * set to GONE so it takes no space in the layout.
     */
    private void showBusinessTime(Seller seller) {
        String strBusinessTime = seller.getFoodMerchantBusinessTime();
        if (strBusinessTime != null && !strBusinessTime.equals("")) {
            tvBusinessTime.setVisibility(View.VISIBLE);
            tvBusinessTime.setText(seller.getFoodMerchantBusinessTime());
        } else {
            tvBusinessTime.setVisibility(View.GONE);
        }
    }

}
