/*
 * Lists the buyer's orders in an expandable list whose groups cannot be collapsed by tapping.
 * onCreate builds the adapter, starts initOrdersList and attaches the adapter; the fetched orders
 * reach the adapter later, inside the request's success callback, and only when the reply code is
 * "10000". Tapping a row only shows a toast.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.adapter.MyStudentStoreOrderAdapter;
import com.velderel.xuewuba.utils.Log;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.views.MyExpanableListView;

import java.util.List;

/**
 * 我的订单
 *
 */
public class StudentStoreOrderManagerActivity extends BaseActivity {

	private MyExpanableListView myOrdersList;

	private MyStudentStoreOrderAdapter adapter;// 订单的适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_store_order_manager_item);

		adapter = new MyStudentStoreOrderAdapter(this);
		myOrdersList = (MyExpanableListView) findViewById(R.id.student_store_order_manager_list);
		myOrdersList.setGroupIndicator(null);// 隐藏系统自带的前导图标
		// Returning true from onGroupClick consumes the tap, so the list never toggles the group.
		myOrdersList// 屏蔽分组的点击收起
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});
		// The request runs asynchronously, so attaching the adapter right after is fine;
		// notifyDataSetChanged refreshes it once data arrives.
		initOrdersList();
		myOrdersList.setAdapter(adapter);

		myOrdersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view,
					int position,
					long id) {
				DlgUtil
						.showStringToast(
								StudentStoreOrderManagerActivity.this
										.getApplicationContext(),
								"点击进入你买的物品的详情");

			}
		});

	}

	/**
	 * 加载订单列表
	 */
	public void initOrdersList() {
		String url = "http://192.168.104.58:8080/learnEasyShopB2B2C/app/buyer/appObtainBuyerOrders.htm";
		String token = PreferenceUtil.getString("token",
				"tourist_browse_learnEasy");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		// Only the first page of ten orders in "DESC" order is fetched; nothing here loads later
		// pages.
		params.addQueryStringParameter("pageNo", "1");
		params.addQueryStringParameter("pageSize", "10");
		params.addQueryStringParameter("order", "DESC");
		params.addQueryStringParameter("orderStatuss", "");
		Log.i("devlog"+url);

		new HttpGet<GsonObjModel<List<StudentStoreOrderBean>>>(url, params,
				getApplicationContext()) {

			@Override
			public void onParseSuccess(
					GsonObjModel<List<StudentStoreOrderBean>> response,
					String result) {
				
				if ("10000".equals(response.code)) {

					// The list view is handed to the adapter along with the orders.
					adapter.setData(response.obj, myOrdersList);
					adapter.notifyDataSetChanged();
					
				}
				Log.i(response+"devlog1"+result);
			}

			@Override
			public void onParseError(
					GsonObjModel<String> response,
					String result) {

				super.onParseError(response, result);
				Log.i(response+"devlog2"+result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				Log.i(error+"devlog1"+msg);
			}

		};
	}

}
