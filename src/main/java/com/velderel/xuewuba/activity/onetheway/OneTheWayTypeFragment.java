/*
 * Shows a paged, pull-to-refresh list of errand orders for a school, sorted and filtered by fields
 * callers set before loading. onCreateView injects the views and calls initUI, which wires
 * pull-down to reload page 1 and pull-up to ask for the next page, then starts a first load.
 * requestData builds the query from the filter fields and hands the decoded orders to
 * updateListView. That method creates, replaces or extends the adapter's list and keeps the page
 * and row counts. Rows open the detail screen through this fragment, and an InvalidOrder result
 * reloads the first page.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.onetheway.vo.Order;
import com.velderel.xuewuba.common.HttpRequest;
import com.velderel.xuewuba.config.ServerConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OneTheWayTypeFragment extends Fragment {

	@ViewInject(R.id.onetheway_main_fragment_text)
	private TextView alertTxt;

	@ViewInject(R.id.onetheway_list)
	private PullToRefreshListView listView;

	private OneTheWayAdapter adapter;
	/**
	 * page is the last page appended; size counts loaded rows and marks where a loaded-more block
	 * starts.
	 */
	private int page = 1;// 当前页数
	private final int pageSize = 10;// 页存储值
	private int size = 0;// 加载条数
	private String schoolId = null;
	public static final String ORDER_BY_DEFAULT_TIME = "pickupTime";
	public static final String ORDER_BY_DEFAULT_MONEY = "moneyReward";// 报酬
	public static final String ORDER_BY_RICE_TIME = "hopeServiceTime";// 帮取饭时
	public static final String ORDER_BY_RECORD_TIME = "recordTime";// 发布时间
	public static final String ORDER_BY_RICE_MONEY = "moneyReward";// 帮取饭报酬
	public static final String ORDER_DESC = "DESC";// 降序
	/**
	 * A null type leaves recordType out of the query, so orders of every type come back.
	 */
	public static final String RECORD_TYPE_ALL = null;// 所有状态 全部
	public static final String RECORD_TYPE_PRINT = "1";// 打印
	public static final String RECORD_TYPE_RICE = "2";// 帮忙取饭
	public static final String RECORD_TYPE_EXPRESS = "3";// 快递
	public static final String RECORD_TYPE_OTHER = "4";// 其它
	private String orderBy = ORDER_BY_DEFAULT_TIME;
	private String order = ORDER_DESC;
	private String recordType = RECORD_TYPE_ALL;
	private String goBuildingId = null;
	private String recordStatus = "1";
	private boolean isMoneyOrderBy = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.onetheway_main_fragment,
				container, false);
		ViewUtils.inject(this, view);
		// The pager destroys the views of far pages; a re-created list shows the rows already loaded.
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		// The school id comes from preferences only when no caller set one; an empty stored value
		// sends no goSchoolId filter.
		if (schoolId == null) {
			schoolId = PreferenceUtil.getString("schoolid", "");
		}
		initUI();
		return view;
	}

	/** 初始化 */
	private void initUI() {
		// BOTH enables pull-down and pull-up; the listener tells them apart by the current mode.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 下拉刷新
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 设置最后更新时间
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 下拉刷新
				if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					requestData(true, false);
				}
				// 上拉加载更多
				else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					requestData(false, true);
				}
			}
		});
		// Starts a plain load; when an adapter already exists, updateListView keeps its rows
		// unchanged.
		requestData(false, false);
	}

	/** 请求接口获取数据 */
	public void requestData(final boolean isRefresh, final boolean isloadMore) {
		// A page whose view is not created yet loads, with the filters set by then, in initUI.
		if (listView == null) {
			return;
		}
		String url = ServerConfig.base_http
				+ "onTheWayRecord/appObtainOnTheWayRecord";
		String token = PreferenceUtil.getString("token",
				"tourist_browse_learnEasy");
		int getPage;
		int getSize;

		// Load-more asks for page + 1, while refresh and the plain load ask for page 1, always 10
		// rows; page itself only moves once the response arrives.
		if (isloadMore) {
			getPage = page + 1;
			getSize = pageSize;
		} else if (isRefresh) {
			getPage = 1;
			getSize = pageSize;

		} else {
			getPage = 1;
			getSize = pageSize;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pageNo", getPage + "");
		params.addQueryStringParameter("pageSize", getSize + "");
		// goSchoolId, recordType and goBuildingId are sent only when set, while orderBy and order
		// are always sent.
		if (schoolId != null && !"".equals(schoolId)) {
			params.addQueryStringParameter("goSchoolId", schoolId);
		}
		params.addQueryStringParameter("orderBy", orderBy);
		params.addQueryStringParameter("order", order);
		if (recordType != null) {
			params.addQueryStringParameter("recordType", recordType);
		}
		if (goBuildingId != null) {
			params.addQueryStringParameter("goBuildingId", goBuildingId);
		}
		params.addQueryStringParameter("recordStatus", "1,2,3,4");
		// 接口中记录类型 1: 打印 2：帮忙取饭 3：快递 4：其他
		Log.e("--RequestParams" + recordType, params.getQueryStringParams()
				.toString());
		 Log.i("Leon", params.getQueryStringParams().toString());
		Type type = new TypeToken<GsonObjModel<List<Order>>>() {
		}.getType();
		 Log.i("Leon", "url==" + url);
		new HttpRequest(type).request(-10, MainActivity.activity, params, url,
				new HttpRequest.RequestCallback() {
					@Override
					public void resultExecute(GsonObjModel gsonobj) {
						// Only code 10000 updates the list; the refresh indicator is stopped for
						// any response so a pull does not stay spinning.
						if ("10000".equalsIgnoreCase(gsonobj.code)) {
							List<Order> list = (List<Order>) gsonobj.obj;
							updateListView(list, isRefresh, isloadMore);
						}
						if (listView.isRefreshing()) {
							listView.onRefreshComplete();
						}
					}
				});
	}

	/** 刷新布局 */
	private void updateListView(List<Order> list, boolean isrefresh,
			boolean isloadMore) {
		// A null list is treated as empty, so an empty first page still creates the adapter and
		// shows the hint text.
		if (list == null) {
			list = new ArrayList<Order>();
		}

		// 第一次加载数据
		if (adapter == null) {
			adapter = new OneTheWayAdapter(OneTheWayTypeFragment.this, list);
			Log.e("--updateListView", adapter + "==============" + listView);
			listView.setAdapter(adapter);
			size = size + list.size();
		} else if (isloadMore) {// 上拉加载更多
			// An empty load-more leaves page unchanged, so the next pull asks for the same page
			// again.
			if (list.size() != 0) {
				++page;
				size = size + list.size();
				adapter.getList().addAll(list);
				adapter.notifyDataSetChanged();
				// 滚动到已加载的位置
				ListView lv = listView.getRefreshableView();
				// Index of the first appended row; e.g. 10 loaded rows plus 10 new give size 20
				// and start 10.
				int start = size - list.size();
				lv.setSelection(start);
				lv.smoothScrollToPosition(start);
			}
		} else if (isrefresh) {// 下拉刷新
			size = list.size();
			// Ceiling division: 10 rows give page 1, 11 give 2, and 0 give 0, so the next
			// load-more then asks for page 1.
			page = (size + pageSize - 1) / pageSize;
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
		// Checks the adapter's list, not the response, so an empty load-more keeps the hint hidden
		// while rows exist.
		if (adapter.getList().size() == 0) {// 如果没有数据，显示提示文字
			alertTxt.setVisibility(View.VISIBLE);
		} else {
			alertTxt.setVisibility(View.GONE);
		}
		Log.d("Leon", "加载了：" + list.size() + "/" + size);
		Log.d("Leon", "当前页数：" + page);
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}

	public void setGoBuildingId(String goBuildingId) {
		this.goBuildingId = goBuildingId;
	}

	public String getGoBuildingId() {
		return goBuildingId;
	}

	public String getRecordType() {
		return recordType;
	}

	public void setMoneyOrderBy(boolean isMoneyOrderBy) {
		this.isMoneyOrderBy = isMoneyOrderBy;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("Leon", "RRRRRRRRRR");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result carrying InvalidOrder true reloads page 1; null data or a missing extra
		// changes nothing, and requestCode and resultCode are not checked.
		if (data != null) {
			boolean isInvalidOrder = data.getBooleanExtra("InvalidOrder",
					false);
			if (isInvalidOrder) {
				requestData(true, false);
			}
		}
	}
}
