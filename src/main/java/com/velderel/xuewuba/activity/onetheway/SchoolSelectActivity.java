/*
 * Lets the user pick a school from a paged, distance-sorted list fetched from a geosearch nearby
 * endpoint, and hands the chosen School back to the caller. onCreate registers a location receiver
 * and starts LocationService, so the receiver can push new coordinates through setLocation into
 * the location field that every request reads. The first load, the find button and a pull-down all
 * ask for page 0 and fill or replace the list, while a pull-up asks for the next page and appends
 * it. The page and size fields track how far paging has gone and move together with the adapter's
 * list. onDestroy undoes both the receiver registration and the service start.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.service.BaseApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.xuewuba.JRLocationReceiver;
import com.velderel.xuewuba.LocationService;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.onetheway.vo.School;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SchoolSelectActivity extends BaseActivity implements JRLocationReceiver.BRInteraction{
	@ViewInject(R.id.onetheway_select_school_list)
	private PullToRefreshListView listView;
	@ViewInject(R.id.onetheway_select_school_find_key)
	private EditText findKeyText;
	private SchoolListAdapter adapter;// 单个操作数据适配器
	/**
	 * Index of the last page appended. Any full reload sets it back to 0, and a load-more raises
	 * it by one only when rows come back, so a pull-up that returns nothing asks for the same
	 * index again.
	 */
	private int page =0;
	private final int pageSize=40;//每页记录数
	/**
	 * Number of rows now shown, used as the scroll target after an append; for example, a first
	 * load of 40 rows followed by a 40-row load-more gives 80.
	 */
	private int size =0;
	private String queryString = "";//查询关键字
	/**
	 * Used until the receiver delivers coordinates through setLocation; each request reads
	 * whatever value is here at call time.
	 */
	private String location ="125.445912,43.827478";
	/**
	 * Read from the launching intent's "schoolId" extra and passed to the adapter.
	 */
	private String currentSchoolId;
	
	JRLocationReceiver receiver = new JRLocationReceiver();//广播接收者

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.requestNoTilteBar(false, true, true);
		super.onCreate(savedInstanceState);
		BaseApplication.addActivity(this);	
		// Set before registering, so a broadcast that arrives right after registration already
		// finds this activity as its listener.
		receiver.setBRInteractionListener(this);
		IntentFilter filter = new IntentFilter();
		// The highest priority puts this receiver first among the receivers of an ordered
		// broadcast with this action.
		filter.setPriority(Integer.MAX_VALUE);
		filter.addAction("woqunimade");
		registerReceiver(receiver, filter);
		//开启定位服务
		Intent startLocationServiceIntent = new Intent(this, LocationService.class);
		startService(startLocationServiceIntent);
		
		this.setContentView(R.layout.onetheway_school_select_activity);
		// Must run after setContentView, because the @ViewInject fields are looked up in the
		// inflated layout; listView and findKeyText stay null until then.
		ViewUtils.inject(this);
		super.setTitle("请选择学校");
		this.currentSchoolId = super.getIntent().getStringExtra("schoolId");
		Log.d("--SchoolSelectActivity", this.currentSchoolId);
		initUI();
		// Neither flag is set, so page_index is 0, and because no adapter exists yet,
		// updateSchoolListView creates one.
		requestSchoolListData(false, false);
	}
	

	private void initUI() { 		
		// BOTH enables pull-down and pull-up; the listener below tells them apart by
		// getCurrentMode.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				final int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_ABBREV_ALL;
				String label = DateUtils.formatDateTime(SchoolSelectActivity.this,
						System.currentTimeMillis(), flags);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				if(listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START ){//下拉
					requestSchoolListData(true, false);
				}else if(listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END ){//加载更多
					requestSchoolListData(false, true);
				}
			}
		});
	}
	 
	/**
	 * Applies one reply to the list. A null list becomes an empty one, so every branch can call
	 * size(). With no adapter yet, the rows seed a new one. A load-more appends only when rows
	 * came back, and any other request replaces the list and restarts paging at 0.
	 */
	public void updateSchoolListView(List<School> list, boolean isrefresh, boolean isloadMore) {
		if(list==null){
			list = new ArrayList<>(0);
		}
		if (adapter == null) {
			adapter = new SchoolListAdapter(this, list,currentSchoolId);
			listView.setAdapter(adapter);
			size += list.size();
		} else {
			if (isloadMore) {
				// An empty page leaves page and size untouched, so the next pull-up repeats the
				// same page_index; onRefreshComplete below still runs.
				if(list.size()!=0 ){
					page++;
					size +=list.size();
					adapter.getList().addAll(list);
					adapter.notifyDataSetChanged();
					ListView listView_new = listView.getRefreshableView();
					// Uses size as the target position, for example 80 after two pages of 40, to
					// bring the newly appended rows into view.
					listView_new.setSelection(size);//设置显示到底部
					listView_new.smoothScrollToPosition(size);
				}
				listView.onRefreshComplete();
			} else {
				if (isrefresh) {
					size=list.size();
					// A refresh holds only page 0, so the next load-more asks for index 1.
					page = 0;
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				} else {
					// Plain requests from the find button land here and reset the list the same
					// way a pull-down does.
					if (!isrefresh && !isloadMore) {
						size=list.size();
						page=0;
						adapter.setList(list);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
				}
			}
		}
	}
	
	/**
	 * 点击 返回 按钮
	 * 
	 * @param v
	 *            控件
	 */
	@OnClick(R.id.onetheway_school_select_act_header_back)
	public void backOnClick(View v){
		this.finish();
	}
	
	@Override
	public void setLocation(String location) {
		this.location = location;
	}
	
	/**
	 * Builds the nearby-search query from the current location, keyword and paging state, and
	 * gives it to an HttpGet whose callbacks below handle the reply.
	 */
	private void requestSchoolListData(boolean isrefresh,boolean isloadMore){
		String ak="YOUR_BAIDU_AK";
		String geotable_id="YOUR_GEOTABLE_ID";
		String location = this.location;//经度,纬度
		String radius = "90000000";//检索半径
		String q = this.queryString;//搜索关键字 
		String sortby = "distance:1";//排序
		String page_index = page+"";
		String page_size = pageSize+"";
		
		String url="http://api.map.baidu.com/geosearch/v3/nearby";
		// A load-more asks for page+1, for example 1 after the first 40 rows; every other request
		// asks for 0. page_size is pageSize in all cases.
		if(isloadMore){
			page_index = (page+1)+"";
			page_size = this.pageSize+"";
		}else{
			if(isrefresh){
				page_index = "0";
				page_size = this.pageSize+"";
			}else{
				page_index = "0";
				page_size = this.pageSize+"";
			}
		}
		RequestParams requestParams =new RequestParams();
		requestParams.addQueryStringParameter("ak", ak);
		requestParams.addQueryStringParameter("geotable_id", geotable_id);
		requestParams.addQueryStringParameter("location", location);
		requestParams.addQueryStringParameter("radius", radius);
		// The q parameter is left out when the keyword is empty, so an empty search returns the
		// unfiltered nearby list.
		if(!"".equals(q)&&q!=null){
			requestParams.addQueryStringParameter("q", q);
		}
		requestParams.addQueryStringParameter("sortby", sortby);
		requestParams.addQueryStringParameter("page_index", page_index);
		requestParams.addQueryStringParameter("page_size", page_size);
		// Kept so the anonymous callbacks can pass the activity to Toast, since this inside them
		// refers to the HttpGet subclass.
		final BaseActivity activity =this;
		new HttpGet<GsonObjModel<List<School>>>( url, requestParams, this){
			@Override
			public void onParseSuccess(GsonObjModel<List<School>> model,
					String result) {
				Log.d("取的数据Success", model.toString());
				// Only status 0 reaches the list; any other status shows a toast and ends the refresh.
				if(model.status==0){
					// isrefresh and isloadMore are captured from the call that sent this request,
					// so the reply is applied in the mode that was requested.
					updateSchoolListView(model.contents, isrefresh, isloadMore);
				}else{
					Toast.makeText(activity, "请求失败!", Toast.LENGTH_SHORT).show();
					listView.onRefreshComplete();
				}
			}
			// Runs when the reply cannot be parsed into the expected model; it shows a toast and
			// stops the refresh indicator without changing page or size.
			public void onParseError(com.velnoren.base.http.model.GsonObjModel<String> model,
					String result) {
				Log.d("取的数据Error", model.toString());
				Toast.makeText(activity, "请求数据结构错误！", Toast.LENGTH_SHORT).show();
				listView.onRefreshComplete();
			}
			@Override
			public void onFailure(HttpException arg0,
					String arg1) {
				// The base handling runs first. page and size stay unchanged, so a retry asks for
				// the same page.
				super.onFailure(arg0, arg1);
				Log.d("取的数据Failure", arg0.toString());
				Toast.makeText(activity, "请求数据失败！", Toast.LENGTH_SHORT).show();
				listView.onRefreshComplete();
			}
		};
		
	}
	
	/**
	 * Reads the ViewHolder stored as the clicked view's tag, so the view passed in must carry one.
	 * Its School goes back on the launching intent with RESULT_OK, and the screen closes.
	 */
	public void clickSchoolName(View view){
		SchoolListAdapter.ViewHolder holder = (SchoolListAdapter.ViewHolder)view.getTag();
		//将选择的通知数据对象返回调用页面
		Intent intent = this.getIntent();
		intent.putExtra("School",holder.school);
		setResult(RESULT_OK, intent);
		this.finish();
	}
	
	@OnClick(R.id.onetheway_select_school_find_btn)
	public void findOnClick(View view){
		// Stored in queryString, so later pull-down and pull-up requests keep filtering by the
		// same keyword.
		this.queryString = this.findKeyText.getText().toString();
		this.requestSchoolListData(false, false);
	}
	
	
	/**
	 * 成功后台返回Model定义
	 * 
	 */
	private class GsonObjModel<T> {
		/**
		 * Fields mirror the reply's JSON keys by name; only status and contents are read here, and
		 * contents holds the page of schools.
		 */
		public int total;
		public int status;
		public int size;
		public T contents;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// receiver is assigned when the activity is built and never cleared, so this unregisters
		// the instance registered in onCreate.
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		// Stops the service started in onCreate.
		Intent stopLocationServiceIntent=new Intent(this, LocationService.class);
		stopService(stopLocationServiceIntent);
	}
	
}
