/*
 * Shows the seller's store orders in a pull-to-refresh list, loads them ten per page, and lets the
 * seller switch the store between the two statuses stored as "2" and "4". The session token, store
 * id and store status are read from PreferenceUtil. The status picks the toggle button's drawable
 * and which confirmation dialog the button opens. getOrderData fills the shared adapter, whose
 * rows open the buyer's profile, a private chat, or a detail screen loaded by GoToOrderDetails.
 * pageNo and haveMore are shared by the refresh listener, the last-item listener and the order
 * response handler.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.GoToPrivateChat;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.common.widget.ConfirmDialog;
import com.velderel.xuewuba.utils.CommonAdapter;
import com.velderel.xuewuba.utils.Log;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.utils.VH;

import java.util.List;

/**
 * @desc 同学店订单页面
 */
public class StudentStoreOrdersActivity extends BaseActivity {
	/**
	 * Page index sent to the server, starting at 1. Pull-to-refresh resets it to 1, and it goes up
	 * by one when the last row becomes visible. The order callback reads it to decide whether to
	 * rebuild the adapter.
	 */
	private int pageNo = 1;
	/**
	 * Cleared when a page returns fewer than 10 orders, which stops further last-item loads until
	 * a refresh sets it back to true.
	 */
	private boolean haveMore = true;
	boolean flag = true;
	/**
	 * Rebuilt for every first-page response, so a refresh replaces the rows instead of appending
	 * to them.
	 */
	CommonAdapter<StudentStoreOrderBean> ordersAdapter;
	@ViewInject(R.id.student_store_orders_list)
	private PullToRefreshListView lvOrderList;
	@ViewInject(R.id.student_store_orders_business_status)
	private ImageButton ivBtnStatus;

	/**
	 * Cached status string; onClick re-reads it from preferences before use, and startStore and
	 * stopStore write the new value back.
	 */
	private String storeStatus;
	/**
	 * Falls back to the tourist value when no token is stored, and is re-read before each order
	 * request.
	 */
	private String token;
	private String storeId;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.addActivity(this);
		requestNoTilteBar(false, true, true);
		setContentView(R.layout.student_store_orders);
		setupTitle();
		// Injection must follow setContentView, and initData must follow injection, because
		// initData uses the injected ivBtnStatus and lvOrderList.
		ViewUtils.inject(this);
		initData();
	}
	
	public void initData() {
		setListener();
		token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");;
		storeId = PreferenceUtil.getString("student_store_storeId", null);
		storeStatus = PreferenceUtil.getString("student_store_status", null);
		// Only statuses "2" and "4" change the drawable; any other or missing status keeps the
		// layout's default background.
		if("2".equals(storeStatus)){
			ivBtnStatus.setBackgroundResource(R.drawable.student_store_check_btn_on);
		}
		if("4".equals(storeStatus)){
			ivBtnStatus.setBackgroundResource(R.drawable.student_store_check_btn_off);
		}
		// The request is asynchronous, and since pageNo is 1 here its success handler builds and
		// installs a fresh adapter, so the one set below only serves until then.
		getOrderData();
		initOrdersAdapter();
		lvOrderList.setAdapter(ordersAdapter);
	}
	
	private void initOrdersAdapter() {
		// Rows reuse convertView and look up children with VH.get. Listeners are reattached on
		// every bind so they capture the order of the current position.
		ordersAdapter = new CommonAdapter<StudentStoreOrderBean>() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final StudentStoreOrderBean order = getItem(position);
				if(convertView == null){
					convertView = View.inflate(StudentStoreOrdersActivity.this, R.layout.student_store_order_item, null);
				}
				TextView buyerName = VH.get(convertView, R.id.student_store_order_item_name);
				ImageView buyerPic = VH.get(convertView, R.id.student_store_order_item_pic);
				ImageView ivChat = VH.get(convertView, R.id.student_store_order_item_chat);
				TextView tvMailingAddress = VH.get(convertView, R.id.student_store_order_item_mailing_address);
				TextView tvTel = VH.get(convertView, R.id.student_store_order_item_tel);
				TextView tvPayType = VH.get(convertView, R.id.student_store_order_item_pay_type);
				TextView tvCustomer = VH.get(convertView, R.id.student_store_order_item_customer_mark);
				TextView tvPrice  = VH.get(convertView,R.id.student_store_order_item_price);
				
				tvPrice.setText("￥" + order.getTotalPrice());
				tvPayType.setText(order.getPaymentName());
				tvTel.setText(order.getObligatePhone());
				// School, building and detail address are joined with single spaces, and a null
				// part is printed as the text "null" by string concatenation.
				tvMailingAddress.setText(order.getSchoolName() + " " + order.getBuildingName() + " " + order.getDetailAddress());
				tvCustomer.setText(order.getLeavingMessage());
				buyerName.setText(order.getRecipients());
				// The buyer photo path is appended to a fixed image-server base URL.
				String picUrl = "http://203.0.113.58:9090/" + order.getBuyerPhoto();
				StudentStoreOrdersActivity.this.displayImageView(picUrl, buyerPic);
				buyerPic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(StudentStoreOrdersActivity.this, PersonInformation.class);
						intent.putExtra("id", order.getBuyerMemberId());
						startActivity(intent);
					}
				});
				ivChat.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GoToPrivateChat.goToPrivateChat(order.getRecipientsMemberId(), "", StudentStoreOrdersActivity.this);
					}
				});
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the detail screen through a fresh request for this order id rather
						// than passing the row's bean directly.
						GoToOrderDetails(order.getOrderId());
					}
				});
				return convertView;
			}
		};
	}
	/**
	 * Requests data for the given order ids. On code "10000" it passes element 0 of the returned
	 * list to StudentStoreOrderDetailActivity, tagged as coming from "OrderListActivity"; other
	 * codes, parse errors and failures are only logged.
	 */
	private void GoToOrderDetails(String orderIds) {
		String URL ="http://203.0.113.58:8080/learnEasyShopB2B2C/app/order/appObtainOrdersData.htm";
		token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("orderIds",orderIds);
		Log.i("orderlog"+URL);
		new HttpGet<GsonObjModel<List<StudentStoreOrderBean>>>(URL, params, this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<List<StudentStoreOrderBean>> response,String result) {
				super.onParseSuccess(response, result);
				Log.i(response+"orderlog"+result);
				if("10000".equals(response.code)){
					// Only the first element is used, so this path expects obj to hold at least
					// one order.
					StudentStoreOrderBean ssob = response.obj.get(0);
					Intent intent = new Intent(getApplicationContext(),StudentStoreOrderDetailActivity.class);
					intent.putExtra("whereComing","OrderListActivity");
					intent.putExtra("studentStoreOrderBean",ssob);
					startActivity(intent);
				}


			}

			@Override
			public void onParseError(GsonObjModel<String> response,
									 String result) {
				super.onParseError(response, result);
				Log.i(response+"orderlog"+result);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
				Log.i(exception+"orderlog"+message);
			}
		};
	}

	/**
	 * The activity itself handles clicks for the status button, the title back view and the right
	 * title text; see onClick.
	 */
	private void setListener() {
		ivBtnStatus.setOnClickListener(this);
		
		mLeftView.setOnClickListener(this);
		mRightTextView.setOnClickListener(this);
		
		lvOrderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting pageNo before the request makes the response handler treat it as a
				// first page and replace the adapter with a fresh one.
				pageNo = 1;
				haveMore = true;
				getOrderData();
			}
		});
		
		lvOrderList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// Once a short page has cleared haveMore, scrolling to the end sends no more
				// requests until a refresh.
				if(haveMore){
					pageNo++;
					getOrderData();
				}
			}
		});
	}

	private void setupTitle() {
		super.setTitle("同学店订单");
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText("商品管理");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_jr_titlebar_back_linear:
			finish();
			break;
		// Opens the goods list for the cached store id.
		case R.id.tv_course:{
			Intent intent = new Intent(this, StudentStoreGoodsListActivity.class);
			intent.putExtra("storeId", storeId);
			startActivity(intent);
		}
			break;
		case R.id.student_store_orders_business_status:
			// Re-read here so the action matches a status already changed by startStore or
			// stopStore.
			storeStatus = PreferenceUtil.getString("student_store_status", null);
			// Statuses "-1", "1" and "3" only show a toast. Status "2" asks to pause and "4" asks
			// to resume, and each request is sent only from the dialog's OK callback.
			if("-1".equals(storeStatus)){
				DlgUtil.showStringToast(StudentStoreOrdersActivity.this, "店铺审核被拒绝");
			}
			if("1".equals(storeStatus)){
				DlgUtil.showStringToast(StudentStoreOrdersActivity.this, "店铺正在审核中");
			}
			if("3".equals(storeStatus)){
				DlgUtil.showStringToast(StudentStoreOrdersActivity.this, "您的店铺已经违规关闭");
			}
			if("2".equals(storeStatus)){
				final Dialog confirm = new ConfirmDialog(this, "请确认是否暂停营业", "确认", new ConfirmDialog.OKCallback() {
					
					@Override
					public void execute() {
						//暂停营业
						stopStore();
					}
				});
				confirm.show();
			}
			if("4".equals(storeStatus)){
				final Dialog confirm = new ConfirmDialog(this, "现在开始店铺营业！", "确认", new ConfirmDialog.OKCallback() {
					
					@Override
					public void execute() {
						startStore(); 
					}
				});
				confirm.show();
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts the token and storeId. On code "10000", compared case-insensitively, it stores status
	 * "2" and switches the button to the on drawable; any other code shows a failure toast. This
	 * success handler does not call super.
	 */
	private void startStore() {
		String URL = "http://203.0.113.58:8080/learnEasyShopB2B2C/app/member/appOpenStore.htm";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("storeId", storeId);
		Log.i("-----2-----" + storeId);
		new HttpPost<GsonObjModel<String>>(URL, params, this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				if("10000".equalsIgnoreCase(response.code)){
					PreferenceUtil.putString("student_store_status", "2");
					DlgUtil.showStringToast(StudentStoreOrdersActivity.this, "开始营业成功");
					ivBtnStatus.setBackgroundResource(R.drawable.student_store_check_btn_on);
				}else {
					DlgUtil.showStringToast(StudentStoreOrdersActivity.this, "开始营业失败");
				}
				Log.i(response + "-----2-----" + result);
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
				Log.i(response + "-----2-----" + result);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
			}
		};
	}

	/**
	 * Mirrors startStore: on code "10000" it stores status "4" and shows the off drawable. Unlike
	 * startStore, a parse error here also shows a toast to the user.
	 */
	private void stopStore() {
		String URL = "http://203.0.113.58:8080/learnEasyShopB2B2C/app/member/appCloseStore.htm";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("storeId", storeId);
		Log.i("-----2-----" + storeId);
		new HttpPost<GsonObjModel<String>>(URL, params, this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				if("10000".equalsIgnoreCase(response.code)){
					PreferenceUtil.putString("student_store_status", "4");
					DlgUtil.showStringToast(StudentStoreOrdersActivity.this, "暂停营业成功");
					ivBtnStatus.setBackgroundResource(R.drawable.student_store_check_btn_off);
				}else {
					DlgUtil.showStringToast(StudentStoreOrdersActivity.this, "暂停营业失败");
				}
				Log.i(response + "-----2-----" + result);
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
				DlgUtil.showStringToast(StudentStoreOrdersActivity.this, "不是正常营业不能暂停营业");
				Log.i(response + "-----2-----" + result);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
			}
		};
	}
	
	/**
	 * Fetches page pageNo of seller orders, 10 per page in descending order, with an empty
	 * orderStatuss filter. Success, parse error and failure each call onRefreshComplete so the
	 * pull-to-refresh indicator stops.
	 */
	public void getOrderData() {
		String URL ="http://203.0.113.58:8080/learnEasyShopB2B2C/app/seller/appObtainSellerOrders.htm";
		token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pageNo", ""+pageNo);
		params.addQueryStringParameter("pageSize", "10");
		params.addQueryStringParameter("order", "DESC");
		params.addQueryStringParameter("orderStatuss", "");
		Log.i("orderlog"+URL);
		new HttpGet<GsonObjModel<List<StudentStoreOrderBean>>>(URL, params, this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<List<StudentStoreOrderBean>> response,String result) {
				// Called before the code check so the indicator stops even when the server does
				// not return "10000".
				lvOrderList.onRefreshComplete();
				if("10000".equals(response.code)){
					// A first page gets a new adapter, so previously loaded rows are dropped.
					// Later pages append to the existing adapter.
					if(pageNo == 1){
						initOrdersAdapter();
						lvOrderList.setAdapter(ordersAdapter);
					}
					// A page shorter than the page size of 10 marks the end. For example, 7 orders
					// on page 3 sets haveMore to false, while exactly 10 keeps it true, so one
					// more page is requested, which may come back empty.
					if(response.obj.size() < 10){
						haveMore = false;
					}
					ordersAdapter.addData(response.obj);
					ordersAdapter.notifyDataSetChanged();
				}
				Log.i(response+"orderlog1"+result);
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
				lvOrderList.onRefreshComplete();
				Log.i(response+"orderlog2"+result);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
				lvOrderList.onRefreshComplete();
				Log.i(exception+"orderlog1"+message);
			}
		};
	}
}
