/*
 * Shows a store tab that switches between a web storefront, a paged list of student shops filtered
 * by store class and building, and a third mode that hides both. The chosen tab is written to
 * SharedPreferences under "choose", and getData reads it back, sending a request only in the
 * student-shop mode. On creation the fragment fetches store classes, whose callbacks start the
 * first list load, fetches buildings if a school id is known, and asks for a single location fix.
 * Pull-to-refresh, load-more and the filter popups all share pageNo and haveMore, and each
 * clearing reload resets pageNo to 1 first.
 */
package com.velderel.xuewuba.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnoren.base.fragment.BaseTitleFragment;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.WebViewActivity;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreBean;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreClassBean;
import com.velderel.xuewuba.adapter.StoreBuildingPopListAdapter;
import com.velderel.xuewuba.adapter.StoreClassPopListAdapter;
import com.velderel.xuewuba.adapter.StoreListAdapter;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.utils.Log;
import com.velderel.xuewuba.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.Addressbean;

public class FragmentStore extends BaseTitleFragment implements
        View.OnClickListener{
    View view;
    Context mContext;

    private RadioGroup store_table;
    private RadioButton rb_store,rb_student_shop,rb_secondhand;

    private RelativeLayout select_table;

    private CheckBox store_menu;
    private LinearLayout store_school;
    private TextView tv_school;
    private CheckBox cb_school;
    private LinearLayout store_dormitory;
    private TextView tv_dormitory;
    private CheckBox cb_dormitory;
    private ImageView store_search;
    private PullToRefreshListView storeListview;

    private RelativeLayout store_shoppingcar;
    private TextView store_shoppingcar_num;
    private StoreListAdapter adapter;

    private List<StudentStoreBean> studentStoreBeanList =new ArrayList<StudentStoreBean>();
    /**
     * One-based page index sent as pageNo. Load-more raises it before its request, and failure or
     * "noDate" lowers it back, so it points at the last page that really loaded.
     */
    private int pageNo = 1;
    private String schoolid;

    /**
     * Rows now shown in the list. A clearing load replaces it, load-more appends to it, and it
     * goes to the adapter after each change.
     */
    private List<StudentStoreBean> list_seller = new ArrayList<StudentStoreBean>();
    /**
     * Sent as storeClassId. Starts empty and takes the id of the class row picked in the class
     * popup.
     */
    private String storeClassId = "";
    /**
     * Sent as buildingId. Picking a building row sets it; the three sort buttons and a new school
     * result clear it.
     */
    private String buildingId = "";

    private PopupWindow popStoreClass;
    private PopupWindow popBuilding;
    /**
     * Screen size in pixels, filled by initView. Both popups use half of windowHeight as their
     * height.
     */
    private int windowWidth;
    private int windowHeight;
    /**
     * Preferences file "which_choose"; its key "choose" holds the last tab picked, which getData
     * checks.
     */
    private SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Store classes from getStoreClass, with an added "所有商品" row at index 0. The class popup
     * adapter and its click handler use this same list.
     */
    private List<StudentStoreClassBean> listStoreClass;
    /**
     * Buildings of the current school, type 3 entries before type 2 entries. The building popup
     * adapter and its click handlers share this list, so the isChecked flags carry over between
     * openings.
     */
    private List<Addressbean> addressbean = new ArrayList<Addressbean>();
    /**
     * Picks which sort button is highlighted in the building popup: 1, 2 or 3 for the three
     * buttons, and 4 after a building row is chosen, which highlights none. getData never sends
     * it.
     */
    private int buildingType=1;

    private WebView webView;
    /**
     * Written by the AMap location callback.
     */
    private double latitude;
    private double longitude;
    private LocationManagerProxy mAMapLocationManager;
    private AMap aMap;
    /**
     * Reset to true by a clearing load. Set false when a page has fewer than 10 rows or when
     * load-more gets "noDate".
     */
    private boolean haveMore = true;  //判断是否还有更多数据

    @Override
    public View setupView(LayoutInflater inflater, ViewGroup parnt) {
        // If the fragment already built its view and that view is still attached to a ViewGroup,
        // it is detached and returned, so the rows and listeners survive. A view with no ViewGroup
        // parent falls through and a fresh layout is inflated.
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
                return view;
            }
        }
        view = inflater.inflate(R.layout.store, parnt, false);

        ViewUtils.inject(this, view);

        mContext = getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitlebarRelativeLayout.setVisibility(8);
        // initView must run first, because every step after it uses the views and preferences it
        // sets up.
        initView();
        // The first getData(true) is started from this request's callbacks, so the list waits
        // until the class list is ready.
        getStoreClass();
        // schoolid is only assigned in onActivityResult, so this runs only when this instance got
        // a school result earlier.
        if(!StringUtils.isEmpty(schoolid)){
            getBuilding();
        }
        aMap=new AMap();
        // Asks the "lbs" provider for updates at most every 5000 ms or 10 m of movement; AMap
        // handles them.
        mAMapLocationManager = LocationManagerProxy
                .getInstance(MainActivity.activity);
        // 定位成功后在回调中移除监听并销毁定位管理器
        mAMapLocationManager.requestLocationUpdates(
                "lbs", 5000, 10, aMap);
    }


    /**
     * Finds views through getView(), so it only works after setupView has returned the root view.
     */
    private void initView() {
        View view = getView();
        store_table = (RadioGroup) view.findViewById(R.id.store_table);
        rb_store = (RadioButton) view.findViewById(R.id.rb_store);
        // The first tab's button opens WebViewActivity on a login page, with the stored token
        // appended to the query (empty if none is stored).
        rb_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), WebViewActivity.class);
                in.putExtra("url", "http://203.0.113.110:8080/learnEasyShopB2B2C//app/shop/shopLogin.htm?token="
                        + PreferenceUtil.getString("token", ""));
                startActivity(in);
            }
        });
        rb_student_shop = (RadioButton) view.findViewById(R.id.rb_student_shop);
        rb_secondhand = (RadioButton) view.findViewById(R.id.rb_secondhand);

        select_table = (RelativeLayout) view.findViewById(R.id.select_table);

        store_menu = (CheckBox) view.findViewById(R.id.store_menu);
        store_school = (LinearLayout) view.findViewById(R.id.store_school);
        tv_school = (TextView) view.findViewById(R.id.tv_school);
       cb_school = (CheckBox) view.findViewById(R.id.cb_school);
        store_dormitory = (LinearLayout) view.findViewById(R.id.store_dormitory);
        tv_dormitory = (TextView) view.findViewById(R.id.tv_dormitory);
        cb_dormitory = (CheckBox) view.findViewById(R.id.cb_dormitory);
        store_search = (ImageView) view.findViewById(R.id.store_search);
        storeListview=(PullToRefreshListView) view.findViewById(R.id.store_listview);
        // The adapter gets the pull-to-refresh view as well as the activity, then becomes its
        // adapter.
        adapter = new StoreListAdapter(getActivity(), storeListview);
        storeListview.setAdapter(adapter);

        store_shoppingcar= (RelativeLayout) view.findViewById(R.id.store_shoppingcar);
        store_shoppingcar_num = (TextView) view.findViewById(R.id.store_shoppingcar_num);

        WindowManager wm = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        //屏幕宽度
        windowWidth = outMetrics.widthPixels;
        //屏幕高度
        windowHeight = outMetrics.heightPixels;

        sp = getActivity().getSharedPreferences("which_choose", 0);
        editor = sp.edit();

        // Shows the stored school name, or the "选择学校" prompt if none is stored.
        tv_school.setText(PreferenceUtil.getString("schoolName", "选择学校"));


    }
    /**
     * Requests one page of 10 stores for the current school, building and class filters. isClear
     * picks between replacing the shown rows (refresh or a new filter) and appending them
     * (load-more).
     */
    private void getData(final boolean isClear) {
        // Defaults to "store" when nothing is stored, so no request goes out until the
        // student-shop tab has been checked.
        String choose =sp.getString("choose", "store");
        Log.e("choose", choose);
        if("student_shop".equals(choose)){
    // A clearing load starts pagination again, so a list that had reached its end can page once
    // more.
    if (isClear) {
        haveMore = true;
    }
        String url = "http://203.0.113.58:8080/learnEasyShopB2B2C/app/member/appObtainAllStores.htm";
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("pageNo", pageNo+"");
        params.addQueryStringParameter("pageSize", "10");//每页显示多少条
        params.addQueryStringParameter("schoolId", schoolid);
        params.addQueryStringParameter("buildingId", buildingId);
        params.addQueryStringParameter("storeClassId", storeClassId);
        // Location is sent empty; latitude and longitude from the location callback are not used
        // here.
        params.addQueryStringParameter("storeLat", "");
        params.addQueryStringParameter("storeLng", "");

        // Logs the full request by turning the parameter list's text into a query: commas become
        // "&", brackets and spaces are dropped. For example "[token=a, pageNo=1]" becomes
        // "token=a&pageNo=1".
        Log.i("url----:"+url+"?"+params.getQueryStringParams().toString().replace(",", "&").replace("[","")
                .replace("]","").replace(" ",""));
        new HttpGet<GsonObjModel<List<StudentStoreBean>>>(url, params,
                getActivity()) {

            @Override
            public void onParseSuccess(GsonObjModel<List<StudentStoreBean>> response,
                                       String result) {
                // 刷新完毕
                // 注意需要提早调用
                storeListview.onRefreshComplete();
                // A short page is taken as the last one. For example 7 rows sets haveMore false,
                // so the last-item listener stops asking for pages.
                if (response.obj.size() < 10) {
                    haveMore = false;
                }
                // A clearing load keeps the response list itself as list_seller, and later appends
                // go into that same list object.
                if (isClear) {
                    list_seller = response.obj;
                } else {
                    list_seller.addAll(response.obj);
                }
                Log.i("1----------"+result);
                adapter.setList(list_seller);
            }

            @Override
            public void onParseError(GsonObjModel<String> response,
                                     String result) {
                super.onParseError(response, result);
                // 刷新完毕
                // 注意需要提早调用
                storeListview.onRefreshComplete();
                Log.i(response + "---2----------"+result);
                // "noDate" in obj means no rows. On load-more it undoes the pageNo increment and
                // stops paging; on a clearing load it empties the shown list.
                if("noDate".equals(response.obj)) {
                    if(!isClear){
                        haveMore = false;
                        pageNo--;
                    } else {
                        list_seller.clear();
                        adapter.setList(list_seller);
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);
                // 刷新完毕
                // 注意需要提早调用
                storeListview.onRefreshComplete();
                // Undoes the increment made by the last-item listener, so the next attempt asks
                // for the same page. A refresh already set pageNo to 1, so it is left alone.
                if (!isClear) {
                    pageNo--;
                }
                Log.i(arg1 + "----------3"+arg1);
            }
        };}
    }

    @Override
    public void initData() {

        setListener();
    }

    private void setListener() {
        store_table.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab writes its name under "choose" and commits at once, because getData
                // reads that key to decide whether to send anything.
                switch (checkedId) {
                    // Web storefront mode: hides the filter bar and the list, and loads the
                    // storefront page with JavaScript on.
                    case R.id.rb_store:
                        select_table.setVisibility(View.GONE);
                        storeListview.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.loadUrl("http://203.0.113.58:8080/learnEasyShopB2B2C/index.htm");
                        editor.putString("choose", "store");
                        editor.commit();
                        break;
                    // Shows the filter bar and the list but starts no load itself. The rows come
                    // from earlier getData calls or from a later refresh or filter.
                    case R.id.rb_student_shop:
                        editor.putString("choose", "student_shop");
                        editor.commit();
                        webView.setVisibility(View.GONE);
                        select_table.setVisibility(View.VISIBLE);
                        storeListview.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_secondhand:
                        editor.putString("choose", "secondHand");
                        editor.commit();
                        storeListview.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        select_table.setVisibility(View.GONE);
                        break;
                }
            }
        });


        store_shoppingcar.setOnClickListener(this);
        store_search.setOnClickListener(this);
        store_school.setOnClickListener(this);
        store_dormitory.setOnClickListener(this);
        // The menu checkbox mirrors the class popup: checking it builds and shows a new popup, and
        // unchecking it closes the popup. The popup's dismiss listener unchecks the box, so
        // closing by an outside tap keeps the two in step.
        store_menu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showPopStoreclass();
                } else {
                    if (popStoreClass.isShowing()) {
                        popStoreClass.dismiss();
                    }
                }
            }
        });
        // 上拉下拉刷新
        storeListview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // A pull starts again from page 1 and replaces the rows.
                        pageNo = 1;
                        getData(true);
                    }

                });
// 滚动到底部时自动加载更多
        storeListview.setOnLastItemVisibleListener(
                new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // pageNo is raised before the request; getData lowers it again if the page
                        // fails or comes back "noDate".
                        if (haveMore) {
                            pageNo++;
                            getData(false);
                        }
                    }
                });

    }

    /**
     *  获取分类
     */
    private void getStoreClass() {
        // Fetches store classes in "nesting" form. The success path and the parse-error path both
        // put a checked "所有商品" row first and then start the first clearing load.
        String url = "http://203.0.113.58:8080/learnEasyShopB2B2C/app/member/appStoreClassData.htm";
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("dataShowForm", "nesting");

        new HttpGet<GsonObjModel<List<StudentStoreClassBean>>>(url, params,
                getActivity()) {

            @Override
            public void onParseSuccess(GsonObjModel<List<StudentStoreClassBean>> response,
                                       String result) {
                listStoreClass= response.obj;
                StudentStoreClassBean scb = new StudentStoreClassBean();
                scb.setClassName("所有商品");
                scb.setCheck(true);
                // This added row has an empty id, so picking it sends an empty storeClassId. The
                // parse-error path uses "all" instead.
                scb.setId("");
                listStoreClass.add(0,scb);
                getData(true);
                Log.i(response + "----------1"+result);
            }

            /**
             * 解析异常，数据为{"obj":{"className":"23","childList":""},"code":"10000","msg":"success"}------------
             */
            @Override
            public void onParseError(GsonObjModel<String> response,
                                     String result) {
                // 刷新完毕
                // 注意需要提早调用
                super.onParseError(response,result);
                storeListview.onRefreshComplete();
                Log.i(response.msg + "----------2"+result);
                Gson gson = new Gson();
                // Removes each ,"childList":"" piece, the empty-string childList shown in the data
                // above, and parses the rest again with Gson into the typed class list.
                GsonObjModel<List<StudentStoreClassBean>> stringJson = gson.fromJson(result.replace(",\"childList\":\"\"",""),
                        new TypeToken<GsonObjModel<List<StudentStoreClassBean>>>() {}.getType());
                listStoreClass = stringJson.obj;
                StudentStoreClassBean scb = new StudentStoreClassBean();
                scb.setClassName("所有商品");
                scb.setCheck(true);
                scb.setId("all");
                listStoreClass.add(0,scb);
                getData(true);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);
                // 刷新完毕
                // 注意需要提早调用
                storeListview.onRefreshComplete();
                // getData is not called here, so when this request fails the first list page is
                // not loaded by this path.
                Log.i(arg1 + "----------3"+arg1);
            }
        };
    }


    @Override
    public void onClick(View v) {
    }




    /**
     * 商品分类筛选
     */
    private void showPopStoreclass() {
        // Builds a new popup each time it opens, full width and half the screen tall, and drops it
        // below select_table.
        View popView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_storeclass, null);
        popStoreClass = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, windowHeight / 2);
        ListView lv = (ListView) popView.findViewById(R.id.list_storeclass);
        StoreClassPopListAdapter adapterPop = new StoreClassPopListAdapter(getActivity());
        lv.setAdapter(adapterPop);
        // The adapter gets listStoreClass itself, so the check flags set on a click show up the
        // next time the popup opens.
        adapterPop.setList(listStoreClass);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every flag is cleared, then only the picked row is set.
                // Unchecking store_menu fires its listener, which dismisses the popup, so the
                // popup is already closed when dismiss is called next.
                storeClassId = listStoreClass.get(position).getId();
                for (int i = 0; i < listStoreClass.size(); i++) {
                    listStoreClass.get(i).setCheck(false);
                }
                listStoreClass.get(position).setCheck(true);
                pageNo = 1;
                store_menu.setChecked(false);
                popStoreClass.dismiss();
                getData(true);
            }
        });

        popStoreClass.setBackgroundDrawable(new ColorDrawable(000000));
        // Focus, outside touch and a background drawable together let a tap outside close the
        // popup, which then runs the dismiss listener below.
        popStoreClass.setFocusable(true);
        popStoreClass.setOutsideTouchable(true);
        ((MainActivity) mContext).glassVisible();
        popStoreClass.showAsDropDown(select_table);
        // 设置监听同时获取结果
        popStoreClass.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((MainActivity) mContext).glassGone();
                store_menu.setChecked(false);
            }
        });
    }

    /**
     * Clears the building list at once, then fills it only when the response code is "10000".
     * Nothing on screen is redrawn here; the building popup reads the list when it opens.
     */
    private void getBuilding() {
        addressbean.clear();
        RequestParams params = new RequestParams();
        String token = PreferenceUtil
                .getString("token", "");
        // Sends the stored token, or an empty one, unlike the other requests, which fall back to
        // the tourist token.
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("schoolId",schoolid);
        new HttpGet<GsonObjModel<List<Addressbean>>>(ServerConfig.GETALLBUIDING, params,
                getActivity()) {
            @Override
            public void onParseSuccess(GsonObjModel<List<Addressbean>> response, String result) {
                if(response.code.equals("10000")){
                    // Two passes put type 3 buildings before type 2 buildings, each group in
                    // response order, and drop every other type. For example types [2,3,1,3] give
                    // [3,3,2].
                    for(int i = 0; i<response.obj.size();i++){
                        if(response.obj.get(i).buildingType==3){
                            addressbean.add(response.obj.get(i));
                        }
                    }
                    for(int i = 0; i<response.obj.size();i++){
                        if(response.obj.get(i).buildingType==2){
                            addressbean.add(response.obj.get(i));
                        }
                    }
                }
            }
            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);
            }
        };
    }

    /**
     * Opens the building and sort popup. While it is open the dormitory checkbox is checked and
     * its label is black; the dismiss listener restores both.
     */
    private void showPopBuilding() {
        cb_dormitory.setChecked(true);
        tv_dormitory.setTextColor(getResources().getColor(R.color.black));
        View popView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_store_building, null);
        popBuilding = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, windowHeight / 2);
        ListView buildingList = (ListView) popView.findViewById(R.id.store_building_list);
        TextView bySchool = (TextView) popView.findViewById(R.id.by_school);//本校商品
        TextView byDis = (TextView) popView.findViewById(R.id.by_dis);//按距离
        TextView bySales = (TextView) popView.findViewById(R.id.by_sales);//按销量
        // Highlights the sort button that matches buildingType. Value 4, set after a building row
        // is picked, matches no case.
        switch(buildingType){
            case 1:
                bySchool.setTextColor(getResources().getColor(R.color.white));
                bySchool.setBackgroundResource(R.drawable.bg_blue_round20);
                break;
            case 2:
                byDis.setTextColor(getResources().getColor(R.color.white));
                byDis.setBackgroundResource(R.drawable.bg_blue_round20);
                break;
            case 3:
                bySales.setTextColor(getResources().getColor(R.color.white));
                bySales.setBackgroundResource(R.drawable.bg_blue_round20);
                break;
        }

        StoreBuildingPopListAdapter adapterPop = new StoreBuildingPopListAdapter(getActivity());
        buildingList.setAdapter(adapterPop);
        adapterPop.setList(addressbean);
        buildingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a building filters by its id, sets buildingType to 4 so no sort button
                // is highlighted next time, marks only this row, shows its name and reloads from
                // page 1.
                buildingId = addressbean.get(position).id;
                buildingType = 4;
                for (int i = 0; i < addressbean.size(); i++) {
                    addressbean.get(i).isChecked = false;
                }
                addressbean.get(position).isChecked = true;
                pageNo = 1;
                tv_dormitory.setText(addressbean.get(position).buildingName);
                popBuilding.dismiss();
                getData(true);
            }
        });
        bySchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three sort buttons clears the building filter, records its type for
                // highlighting, unmarks every row, sets its label and reloads from page 1. They
                // differ only in buildingType and label.
                buildingId = "";
                buildingType = 1;
                for (int i = 0; i < addressbean.size(); i++) {
                    addressbean.get(i).isChecked = false;
                }
                pageNo = 1;
                tv_dormitory.setText("本校商品");
                popBuilding.dismiss();
                getData(true);
            }
        });
        byDis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildingId = "";
                buildingType = 2;
                for (int i = 0; i < addressbean.size(); i++) {
                    addressbean.get(i).isChecked = false;
                }
                pageNo = 1;
                tv_dormitory.setText("距离最近");
                popBuilding.dismiss();
                getData(true);
            }
        });
        bySales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildingId = "";
                buildingType = 3;
                for (int i = 0; i < addressbean.size(); i++) {
                    addressbean.get(i).isChecked = false;
                }
                pageNo = 1;
                tv_dormitory.setText("销量最高");
                popBuilding.dismiss();
                getData(true);
            }
        });


        popBuilding.setBackgroundDrawable(new ColorDrawable(000000));
        popBuilding.setFocusable(true);
        popBuilding.setOutsideTouchable(true);
        ((MainActivity) mContext).glassVisible();
        popBuilding.showAsDropDown(select_table);
        // 设置监听同时获取结果
        popBuilding.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((MainActivity) mContext).glassGone();
                cb_dormitory.setChecked(false);
                tv_dormitory.setTextColor(getResources().getColor(R.color.gray_text_color));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled. The Intent must carry "name" and "id", and the id becomes
        // schoolId for later requests.
        if(resultCode==1){
            tv_school.setText(data.getStringExtra("name"));
            schoolid = data.getStringExtra("id");
            // A new school resets the building filter to the whole school and fetches its
            // buildings. The list itself is not reloaded here; the next getData uses the new
            // school.
            tv_dormitory.setText("本校商品");
            buildingId = "";
            getBuilding();
        }
    }
    /**
     * Stops the AMap listener and destroys the manager, leaving the fragment with no location
     * manager.
     */
    public void destroyAMapLocationListener() {
        mAMapLocationManager.removeUpdates(aMap);
        mAMapLocationManager.destory();
        mAMapLocationManager = null;
    }
    /**
     * Location listener for the request made in onActivityCreated. Only the AMapLocation overload
     * does any work.
     */
    public class AMap implements
            AMapLocationListener {


        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        /**
         * Saves the first fix's coordinates and then tears down the manager, so only one fix is
         * taken.
         */
        @Override
        public void onLocationChanged(AMapLocation location) {
            //获取纬度
            latitude = location.getLatitude();
            //获取经度
            longitude = location.getLongitude();

            destroyAMapLocationListener();

        }
    }

}
