/*
 * Drives a store-listing tab. It loads store categories, school buildings and a paged store list
 * over HTTP, and lets the user filter and sort that list through two drop-down popups and a school
 * picker activity. Every filter change writes shared fields (storeClassId, buildingId, orderBy,
 * latitude, longitude, pageNo) and then calls getData(true), which reads those fields into the
 * query, so the fields must be set before that call. Pull-to-refresh restarts at page 1, while
 * reaching the last row appends the next page. initContentView must run before initData, because
 * initData finds every view inside the layout it inflated.
 */
package com.velderel.xuewuba.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.xuewuba.JRLocationReceiver;
import com.velderel.xuewuba.LocationService;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreBean;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreClassBean;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreConfirmOrderActivity;
import com.velderel.xuewuba.adapter.StoreBuildingPopListAdapter;
import com.velderel.xuewuba.adapter.StoreClassPopListAdapter;
import com.velderel.xuewuba.adapter.StoreListAdapter;
import com.velderel.xuewuba.addressmanage.AboutAddressActivity;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.utils.Log;
import com.velderel.xuewuba.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.Addressbean;

/**
 * Location text comes in through the receiver's BRInteraction callback, setLocation, and onClick
 * handles taps from the views registered in setListener.
 */
public class StudentStoreController extends TabController implements JRLocationReceiver.BRInteraction {
	Context mContext;
	private RelativeLayout select_table;
	private CheckBox store_menu;
	private LinearLayout store_school;
	private TextView tv_school;
	private CheckBox cb_school;
	private LinearLayout store_dormitory;
	private TextView tv_dormitory;
	private CheckBox cb_dormitory;
	private ImageView store_search;
	private int windowWidth;
	private int windowHeight;
	private StoreListAdapter adapter;
	private TextView store_shoppingcar_num;
	private PullToRefreshListView storeListview;
	private RelativeLayout store_shoppingcar;
	View view;
	/**
	 * Handed to the adapter only once, in initData; later results go into list_seller, which then
	 * replaces the adapter's list.
	 */
	private List<StudentStoreBean> studentStoreBeanList = new ArrayList<StudentStoreBean>();
	/**
	 * 1-based page index sent with each store request. It is reset to 1 before every fresh load
	 * and stepped back when an appended page fails or is empty.
	 */
	private int pageNo = 1;
	/**
	 * Stores currently shown: replaced on a fresh load, extended on an append, and scanned by the
	 * cart button.
	 */
	private List<StudentStoreBean> list_seller = new ArrayList<StudentStoreBean>();
	private PopupWindow popStoreClass;
	private List<StudentStoreClassBean> listStoreClass;
	/**
	 * An empty id sends no category filter; it is set from the row chosen in the category popup.
	 */
	private String storeClassId = "";
	/**
	 * Sent as the orderBy parameter: "id" by default, "favorite_count" for the most-liked sort.
	 */
	private String orderBy = "id";
	private String buildingId = "";
	private PopupWindow popBuilding;
	/**
	 * Buildings of the current school, with type 3 entries ahead of type 2. Rebuilt by getBuilding
	 * and shown by the building popup.
	 */
	private List<Addressbean> addressbean = new ArrayList<Addressbean>();
	/** 点击让列表按距离，销量，建筑群排列 */
	private int buildingType = 1;
	/**
	 * Cleared when a page returns fewer than 10 stores or the server reports no data; together
	 * with loading it gates requests for further pages.
	 */
	private boolean haveMore = true;
	private boolean loading = false;
	/**
	 * Filled by setLocation; index 0 is read as longitude and index 1 as latitude. Both entries
	 * stay null until a location arrives.
	 */
	String[] location = new String[2];
	private String latitude = "";
	private String longitude = "";
	private String locationStr = "";
	/**
	 * 获取建筑群的次数，大于1时加载完成后直接弹出建筑群选择
	 */
	private int firstShow = 0;
	private boolean showPop = false;
	/** 高德地图的定位管理 */
	private LocationManagerProxy mAMapLocationManager;
	private String schoolid;
	private LinearLayout llSearch;
	private EditText etSearch;
    private TextView tvSearch;
	
	/**
	 * Its listener is pointed at this controller in getjingWeiDu before the receiver is
	 * registered.
	 */
	JRLocationReceiver receiver = new JRLocationReceiver();

	public StudentStoreController(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected View initView(Context context) {
		return super.initView(context);
	}

	@Override
	protected View initContentView(Context context) {
		// Keeps the context and the inflated view that initData later searches for child views.
		this.mContext = context;
		view = View.inflate(context, R.layout.student_store, null);
		return view;
	}

	@Override
	public void initData() {
		select_table = (RelativeLayout) view
				.findViewById(R.id.student_store_select_table);
		store_menu = (CheckBox) view.findViewById(R.id.student_store_store_menu);
		store_school = (LinearLayout) view
				.findViewById(R.id.student_store_store_school);
		tv_school = (TextView) view.findViewById(R.id.student_store_tv_school);
		cb_school = (CheckBox) view.findViewById(R.id.student_store_cb_school);
		store_dormitory = (LinearLayout) view
				.findViewById(R.id.student_store_store_dormitory);
		tv_dormitory = (TextView) view
				.findViewById(R.id.student_store_tv_dormitory);
		cb_dormitory = (CheckBox) view
				.findViewById(R.id.student_store_cb_dormitory);
		store_search = (ImageView) view
				.findViewById(R.id.student_store_store_search);
		storeListview = (PullToRefreshListView) view
				.findViewById(R.id.student_store_listview);
		store_shoppingcar = (RelativeLayout) view
				.findViewById(R.id.student_store_store_shoppingcar);
		llSearch = (LinearLayout) view
				.findViewById(R.id.student_store_ll_search);
        etSearch = (EditText) view
				.findViewById(R.id.student_store_et_search);
		tvSearch = (TextView) view
				.findViewById(R.id.student_store_cancle_search);
       getjingWeiDu();	
		getStoreClass();
		setListener();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		windowWidth = outMetrics.widthPixels;
		windowHeight = outMetrics.heightPixels;

		adapter = new StoreListAdapter(mContext,storeListview);
		storeListview.setAdapter(adapter);
		adapter.setList(studentStoreBeanList);
		tv_school.setText(PreferenceUtil.getString("schoolName", "选择学校"));
		// Without a saved id the school filter is sent as an empty string.
		schoolid = PreferenceUtil.getString("schoolid", "");
		// This load runs alongside the category request, whose success handler calls getData(true)
		// again.
		getData(true);
		if(!StringUtils.isEmpty(schoolid)){
			getBuilding();
		}
	}

	/**
	 * 获取经纬度
	 * */
	private void getjingWeiDu() {
		// The listener is set before registering so that broadcast data reaches setLocation. The
		// filter takes the highest priority and one custom action, and LocationService is then
		// started.
		receiver.setBRInteractionListener(this);
		//设置优先级最大
		IntentFilter filter = new IntentFilter(); 
        filter.setPriority(Integer.MAX_VALUE); 
        filter.addAction("woqunimade");
        mContext.registerReceiver(receiver, filter);
        Intent startLocationServiceIntent = new Intent(mContext,LocationService.class );
        mContext.startService(startLocationServiceIntent);
		
	}

	/**
	 * Sends the current filter fields as query parameters, ten stores per page. isClear marks a
	 * fresh load: haveMore is reset and the result replaces list_seller; otherwise the result is
	 * appended. loading stays true until one of the three callbacks runs, which stops the
	 * last-item listener from starting overlapping requests.
	 */
	private void getData(final boolean isClear) {
		if (isClear) {
			haveMore = true;
		}
		loading = true;
		String url = "http://203.0.113.58:8080/learnEasyShopB2B2C/app/member/appObtainAllStores.htm";
		String token = PreferenceUtil.getString("token",
				"tourist_browse_learnEasy");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pageNo", "" + pageNo);
		params.addQueryStringParameter("pageSize", "" + 10);
		params.addQueryStringParameter("schoolId", schoolid);
		params.addQueryStringParameter("orderBy", orderBy);
		params.addQueryStringParameter("buildingId", buildingId);
		params.addQueryStringParameter("storeClassId", storeClassId);
		params.addQueryStringParameter("storeLat", "" + latitude);
		params.addQueryStringParameter("storeLng", "" + longitude);

		// Builds a loggable query from the parameter list's text form. Commas become &, and
		// brackets and spaces are dropped, so "[a=1, b=2]" becomes "a=1&b=2". The token value is
		// then masked with ***.
		String query = params.getQueryStringParams().toString().replace(",", "&")
				.replace("[", "").replace("]", "").replace(" ", "");
		// 日志中不输出token
		if (!StringUtils.isEmpty(token)) {
			query = query.replace(token, "***");
		}
		Log.i("筛选url----:" + url
				+ "?"
				+ query);
		new HttpGet<GsonObjModel<List<StudentStoreBean>>>(url, params, mContext) {
			@Override
			public void onParseSuccess(GsonObjModel<List<StudentStoreBean>> response,
					String result) {
				Log.i("---2----------" + result);
				loading = false;
				storeListview.onRefreshComplete();
				// A short page ends paging: with a page size of 10, a page of 7 sets haveMore
				// false, so onLastItemVisible stops requesting. A final page of exactly 10 leaves
				// paging on until a later request reports no data.
				if(response.obj.size()<10){//不足10条说明没数据了，不再加载更多
					haveMore = false;
				}
				if (isClear) {
					list_seller = response.obj;
				} else {
					list_seller.addAll(response.obj);
				}
				Log.i("1----------" + result);
				 adapter.setList(list_seller);
			}
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				loading = false;
				storeListview.onRefreshComplete();
				Log.i(response + "---2----------" + result);
				// The server reports an empty page as a parse error whose obj is "noDate". When
				// appending, that ends paging and steps pageNo back to the last page that had
				// data. On a fresh load the list is emptied so stores from the previous filter
				// disappear.
				if (!isClear) {
					if("noDate".equals(response.obj)){
						haveMore = false;
						pageNo--;
					}
				} else if("noDate".equals(response.obj)){
					list_seller.clear();
					adapter.setList(list_seller);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				loading = false;
				storeListview.onRefreshComplete();
				// Only appends undo the pageNo++ from onLastItemVisible, so the next scroll asks
				// for the same page again.
				if (!isClear) {
					pageNo--;
				}
				Log.i(msg + "---2------" + msg);
			}
		};
	}

	private void setListener() {
		tvSearch.setOnClickListener(this);
		store_shoppingcar.setOnClickListener(this);
		store_search.setOnClickListener(this);
		store_school.setOnClickListener(this);
		store_dormitory.setOnClickListener(this);
		// Checking the menu box opens the category popup; unchecking closes it if it is still
		// open. The popup's dismiss listener unchecks the box, which keeps box and popup in step
		// whichever way the popup closes.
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
		storeListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				getData(true);
			}
		});
		storeListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Both flags must allow it: haveMore turns false after a short or empty page, and
				// loading is true while a request is outstanding.
				if(haveMore && !loading){
					pageNo++;
					getData(false);
				}
			}
		});
	}

	/**
	 * Loads the nested category list and prepends a checked "所有商品" entry, so the popup offers an
	 * unfiltered choice. It then reloads the stores.
	 */
	private void getStoreClass() {
		String url = "http://203.0.113.58:8080/learnEasyShopB2B2C/app/member/appStoreClassData.htm";
		String token = PreferenceUtil.getString("token",
				"tourist_browse_learnEasy");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("dataShowForm", "nesting");
		new HttpGet<GsonObjModel<List<StudentStoreClassBean>>>(url, params, mContext) {
			@Override
			public void onParseSuccess(GsonObjModel<List<StudentStoreClassBean>> response,
					String result) {
					listStoreClass = response.obj;
					StudentStoreClassBean scb = new StudentStoreClassBean();
					scb.setClassName("所有商品");
					scb.setCheck(true);
					scb.setId("");
					listStoreClass.add(0, scb);
					getData(true);
				Log.i(response + "----------1" + result);
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				storeListview.onRefreshComplete();
				Log.i(response.msg + "----------2" + result);
				// The same reply is parsed again after removing each ,"childList":"" pair, so
				// entries that send childList as an empty string rather than a list fit the list
				// type. Here the prepended entry gets id "all".
				Gson gson = new Gson();
				GsonObjModel<List<StudentStoreClassBean>> stringJson = gson.fromJson(result
						.replace(",\"childList\":\"\"", ""),
						new TypeToken<GsonObjModel<List<StudentStoreClassBean>>>() {
						}.getType());
				listStoreClass = stringJson.obj;
				StudentStoreClassBean scb = new StudentStoreClassBean();
				scb.setClassName("所有商品");
				scb.setCheck(true);
				scb.setId("all");
				listStoreClass.add(0, scb);
				getData(true);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				storeListview.onRefreshComplete();
				Log.i(msg + "----------3" + msg);
			}
		};
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		Intent i;
		switch (v.getId()) {
		// Opens the address picker with type "0" and the current school id; its result arrives in
		// onActivityResult under request code 1.
		case R.id.student_store_store_school:
			Log.i("devlogstore_school" + "---" + schoolid);
			i = new Intent(mContext, AboutAddressActivity.class);
			bundle.putString("type", "" + 0);
			bundle.putString("id", schoolid);
			i.putExtras(bundle);
			((Activity) mContext).startActivityForResult(i, 1);
			break;
		case R.id.student_store_store_dormitory:
			Log.i("devlogstore_school");
			// Buildings belong to a school, so the popup is refused until a school is chosen.
			if(StringUtils.isEmpty(schoolid)){
				Toast.makeText(mContext.getApplicationContext(), "请先选取学校", Toast.LENGTH_SHORT).show();
			}else{
				showPopBuilding();
			}
			break;
		case R.id.student_store_store_search:
			Log.i("devlogsearch");
			llSearch.setVisibility(View.VISIBLE);
			break;
			//取消
		case R.id.student_store_cancle_search:
			Log.i("devlogsearch");
			llSearch.setVisibility(View.GONE);
			break;
		case R.id.student_store_store_shoppingcar:
			// Opens order confirmation for the first listed store for which MainActivity returns a
			// cart, and the return skips the toast. If no shown store has one, the toast asks the
			// user to pick goods first.
			for (StudentStoreBean store : list_seller) {
				if (((MainActivity) mContext).getStudentStoreShoppingcar(store.getStoreId()) != null) {
					i = new Intent(mContext, StudentStoreConfirmOrderActivity.class);
					i.putExtra("storeId", store.getStoreId());
					mContext.startActivity(i);
					return;
				}
			}
			Toast.makeText(mContext.getApplicationContext(), "请先选择商品", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void showPopStoreclass() {
		View popView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_storeclass, null);
		// Rebuilt on every open at half the screen height. It lists listStoreClass directly, so
		// check marks set here persist to the next open.
		popStoreClass = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				windowHeight / 2);
		ListView lv = (ListView) popView.findViewById(R.id.list_storeclass);
		StoreClassPopListAdapter adapterPop = new StoreClassPopListAdapter(mContext);
		lv.setAdapter(adapterPop);
		adapterPop.setList(listStoreClass);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Single selection: all marks are cleared and the tapped row is marked. The box is
				// then unchecked and the popup dismissed before a fresh load from page 1.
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
		// A background drawable, here transparent, together with focusable and outside-touchable
		// settings, lets outside touches and the back key dismiss the popup.
		popStoreClass.setBackgroundDrawable(new ColorDrawable(0));
		popStoreClass.setFocusable(true);
		popStoreClass.setOutsideTouchable(true);

		((MainActivity) mContext).glassVisible();
		// glassVisible before showing is paired with glassGone in the dismiss listener.
		popStoreClass.showAsDropDown(select_table);
		popStoreClass.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				((MainActivity) mContext).glassGone();
				store_menu.setChecked(false);
			}
		});
	}

	/**
	 * firstShow counts calls. The first call, from initData, only fills the list; later calls,
	 * made after a new school is picked, open the building popup as soon as the list arrives. Only
	 * response code "10000" fills the list.
	 */
	private void getBuilding() {
		firstShow++;
		addressbean.clear();
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "");
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("schoolId", schoolid);
		new HttpGet<GsonObjModel<List<Addressbean>>>(ServerConfig.GETALLBUIDING, params, mContext) {
			@Override
			public void onParseSuccess(GsonObjModel<List<Addressbean>> response,
					String result) {
				if (response.code.equals("10000")) {
					// Two passes place type 3 buildings before type 2 ones and drop every other
					// type. For example, types [2,3,1,3] yield the two type 3 entries, then the
					// type 2 one.
					for (int i = 0; i < response.obj.size(); i++) {
						if (response.obj.get(i).buildingType == 3) {
							addressbean.add(response.obj.get(i));
						}
					}
					for (int i = 0; i < response.obj.size(); i++) {

						if (response.obj.get(i).buildingType == 2) {
							addressbean.add(response.obj.get(i));
						}
					}
					if(firstShow>1){
						showPopBuilding();
					}
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}
		};
	}

	private void showPopBuilding() {
		// The dormitory box is checked and its label darkened while the popup is open; the dismiss
		// listener reverses both.
		cb_dormitory.setChecked(true);
		tv_dormitory.setTextColor(mContext.getResources().getColor(R.color.black));
		View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_store_building,
				null);
		popBuilding = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				windowHeight / 2);
		ListView buildingList = (ListView) popView.findViewById(R.id.store_building_list);
		TextView bySchool = (TextView) popView.findViewById(R.id.by_school);
		TextView byDis = (TextView) popView.findViewById(R.id.by_dis);
		TextView bySales = (TextView) popView.findViewById(R.id.by_sales);

		// buildingType selects which sort button is highlighted: 1 highlights whole school, 2
		// nearest, 3 most liked. Type 4, a single chosen building, highlights none.
		switch (buildingType) {
		case 1:
			bySchool.setTextColor(mContext.getResources().getColor(R.color.white));
			bySchool.setBackgroundResource(R.drawable.bg_blue_round20);
			break;
		case 2:
			byDis.setTextColor(mContext.getResources().getColor(R.color.white));
			byDis.setBackgroundResource(R.drawable.bg_blue_round20);
			break;
		case 3:
			bySales.setTextColor(mContext.getResources().getColor(R.color.white));
			bySales.setBackgroundResource(R.drawable.bg_blue_round20);
			break;
		}
		StoreBuildingPopListAdapter adapterPop = new StoreBuildingPopListAdapter(mContext);
		buildingList.setAdapter(adapterPop);
		adapterPop.setList(addressbean);

		buildingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Choosing a building sets type 4, resets the order to "id" and clears the
				// coordinates, so only the building filter applies. The label shows the building's
				// name.
				buildingId = addressbean.get(position).id;
				buildingType = 4;
				orderBy = "id";
				latitude = "";
				longitude = "";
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
				// Whole-school view: no building filter, no coordinates, default order.
				buildingId = "";
				buildingType = 1;
				orderBy = "id";
				latitude = "";
				longitude = "";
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
				orderBy = "id";
				for (int i = 0; i < addressbean.size(); i++) {
					addressbean.get(i).isChecked = false;
				}
				pageNo = 1;
				tv_dormitory.setText("距离最近");
				// setLocation splits "lng,lat" text, so "116.3,39.9" gives longitude "116.3" and
				// latitude "39.9". Before any location arrives both entries are null and are sent
				// as empty strings instead.
				latitude = location[1];
			    longitude = location[0];
			    if(latitude == null){
			    	latitude = "";
			    	longitude = "";
			    }
				Log.i("devlog---------"+locationStr+location[0]+location[1]);
				popBuilding.dismiss();
				getData(true);
			}
		});
		bySales.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Most-liked view: the building filter is cleared and stores are ordered by
				// favorite_count.
				buildingId = "";
				buildingType = 3;
				for (int i = 0; i < addressbean.size(); i++) {
					addressbean.get(i).isChecked = false;
				}
				pageNo = 1;
				tv_dormitory.setText("点赞最多");
				orderBy = "favorite_count";
				popBuilding.dismiss();
				getData(true);
			}
		});

		popBuilding.setBackgroundDrawable(new ColorDrawable(0));
		popBuilding.setFocusable(true);
		popBuilding.setOutsideTouchable(true);

		((MainActivity) mContext).glassVisible();
		popBuilding.showAsDropDown(select_table);
		popBuilding.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				((MainActivity) mContext).glassGone();
				cb_dormitory.setChecked(false);
				tv_dormitory.setTextColor(mContext.getResources().getColor(
						R.color.gray_text_color));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(schoolid + "devlog" + requestCode + "+" + data);
		// Handles only resultCode 1, reading the new school's name and id from data. It resets
		// every filter to the whole-school defaults, reloads page 1 and refetches buildings. Since
		// firstShow is then above 1, the building popup opens once that list loads.
		if (resultCode == 1) {
			tv_school.setText(data.getStringExtra("name"));
			schoolid = data.getStringExtra("id");
			Log.i(schoolid + "devlog");
			tv_dormitory.setText("本校商品");
			buildingId = "";
			buildingType = 1;
			orderBy = "id";
			latitude = "";
			longitude = "";
			pageNo = 1;
			getData(true);
			getBuilding();
		}
	}

	@Override
	public void setLocation(String content) {
		// Stores the raw text and splits it on commas into location. The distance sort reads it
		// only when tapped, so updates do not reload the list.
		locationStr = content;
		location = locationStr.split(",");
		
	}

	
}
