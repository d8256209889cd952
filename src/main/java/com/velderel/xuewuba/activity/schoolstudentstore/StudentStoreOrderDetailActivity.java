/*
 * Shows one store order's goods, count, total, address, phone, message and payment method, and
 * lets the user change the payment method and delivery address and then confirm payment. onCreate
 * loads the order bean from the intent extra that matches the "whereComing" extra. It then starts
 * a background fetch of the store's payment types into paytypeBeanList and fills the views through
 * initData. Picking a type in the popup posts it to the server, and only a "10000" reply updates
 * paymentId and the bean's payment mark. The address picker returns through onActivityResult,
 * which posts the chosen address id, and confirmOder finally sends the order id, paymentId, total
 * and mark held in this shared state.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.adapter.StudentStorePaytypeAdapter;
import com.velderel.xuewuba.addressmanage.AddressManagerActivity;
import com.velderel.xuewuba.utils.CommonAdapter;
import com.velderel.xuewuba.utils.Log;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.utils.VH;
import com.velderel.xuewuba.views.MyListView;

import java.util.List;

/**
 * 校园超市订单详情
 * 
 */
public class StudentStoreOrderDetailActivity extends BaseActivity {

	@ViewInject(R.id.lv_order_detail)
	private MyListView lvOrderList;
	@ViewInject(R.id.student_order_detail_client_name)
	private TextView tvClientName;
	@ViewInject(R.id.student_order_details_count)
	private TextView goodsCount;
	@ViewInject(R.id.student_order_details_all_money)
	private TextView tvAllMonet;
	@ViewInject(R.id.student_order_details_address)
	private TextView address;
	@ViewInject(R.id.student_order_details_phone)
	private TextView storePhone;
	@ViewInject(R.id.student_order_details_client_message)
	private TextView clientMessage;
	@ViewInject(R.id.student_order_details_payment_method)
	private TextView tvPaymentMethod;
	@ViewInject(R.id.student_order_details_number)
	private TextView orderNumber;
	@ViewInject(R.id.student_order_details_data)
	private TextView orderData;
	private List<StudentStoreOrderBean.GoodsCartListBean> studentStoreCartList;
	/**
	 * The order on screen; every request takes its order id from here, and a successful
	 * payment-type change writes the chosen mark back into it so confirmOder can send it.
	 */
	private StudentStoreOrderBean studentStoreOrderBean;

	private String token;//普通用户的token, 游客的token tourist_browse_learnEasy
	@ViewInject(R.id.student_order_details_finish_order)
	private Button btFinish;
	@ViewInject(R.id.student_order_details_cancle_order)
	private Button btCancle;
	@ViewInject(R.id.student_store_order_rl)
	private RelativeLayout linearLayout;
	//popwindow
	@ViewInject(R.id.student_store_order_parent)
	RelativeLayout storeConfirmOrderParent;// content的父布局,popwindow的位置参照的布局
	@ViewInject(R.id.student_store_details_glass)
	View storeConfirmOrderGlass;// popwindow出现的时候,灰化的布局背景
	private PopupWindow pop;
	private List<PaytypeBean> paytypeBeanList;
	/**
	 * Stays empty until onActivityResult receives an "id" extra from the address picker.
	 */
	private String a_addressId = ""; // 地址id
	private String storeId;
	private String storeTelephone;
	private String orderIds;
	/**
	 * Seeded from the bean in initData and replaced only after the server accepts a new payment
	 * type; confirmOder sends whatever value it holds when tapped.
	 */
	private String paymentId = ""; // 支付方式id
	CommonAdapter<StudentStoreOrderBean.GoodsCartListBean> orderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.addActivity(this);
		requestNoTilteBar(false, true, true);
		setContentView(R.layout.student_store_order_details);
		setupTitle();
		ViewUtils.inject(this);
		
		// Only the two caller names checked below load a bean, and each reads it from a different
		// extra key.
		String whereComing = getIntent().getStringExtra("whereComing");
		
		if ("ConfirmOrderActivity".equals(whereComing)){
			//点击以后再调用popwindow请求接口选择支付方式,收货地址使用startActivityForResult
			studentStoreOrderBean  = (StudentStoreOrderBean) getIntent().getSerializableExtra("studentStoreConfirmOrderBean"); //来自确认订单界面传递来的确认订单
			DlgUtil.showStringToast(this, "来自确认订单的订单bean");
			// Enabled views react to clicks, so payment method and address open their pickers, and
			// the action bar is shown.
			tvPaymentMethod.setEnabled(true);
			address.setEnabled(true);//来自选择框的内容的初始化内容
			linearLayout.setVisibility(View.VISIBLE);
		} 
		if ("OrderListActivity".equals(whereComing)){
			studentStoreOrderBean  = (StudentStoreOrderBean) getIntent().getSerializableExtra("studentStoreOrderBean"); //在订单列表界面的订单bean
			DlgUtil.showStringToast(this, "来自订单列表的订单bean");
			// Disabled views get no onClick, so an order opened from the list stays read-only and
			// its action bar is hidden.
			tvPaymentMethod.setEnabled(false);
			address.setEnabled(false);//来自选择框的内容的初始化内容
			//选择框中的内容完全来自订单界面的信息
			linearLayout.setVisibility(View.GONE);
		} 
		// storeId must be set before getPaytype, which sends it as the storeId parameter.
		storeId = studentStoreOrderBean.getStoreId();
		//后台下载支付方式
		getPaytype();
		initData();

	}

	private void setupTitle() {
		super.setTitle("订单详情");
	}

	private void initData() {
		setListener();
		token = PreferenceUtil.getString("token",
				"tourist_browse_learnEasy");
		// The adapter must exist before setAdapter below hands it to the list.
		initOrderAdapter();

			paymentId = studentStoreOrderBean.getPaymentId();
			studentStoreCartList = studentStoreOrderBean.getGoodsCartList(); // 从订单对象中获取订单列表
			lvOrderList.setAdapter(orderAdapter);
			orderAdapter.setData(studentStoreCartList); // 设置

			// Each line's count string is parsed and summed, e.g. counts "2" and "3" give "共5件商品";
			// a count that is not an integer throws NumberFormatException.
			int goodsNum = 0;
			for (int i = 0; i < studentStoreOrderBean.getGoodsCartList().size(); i++) {
				goodsNum += Integer.parseInt(studentStoreOrderBean.getGoodsCartList()
						.get(i).getGoodsCartCount());
			}
			goodsCount.setText("共" + goodsNum + "件商品");

			tvAllMonet.setText("合计:" + studentStoreOrderBean.getTotalPrice() + "元");
			// School, building and detail address are joined with single spaces.
			String orderAddress = studentStoreOrderBean.getSchoolName() + " "
					+ studentStoreOrderBean.getBuildingName() + " " + studentStoreOrderBean.getDetailAddress();
			address.setText(orderAddress);
			storePhone.setText(studentStoreOrderBean.getObligatePhone());
			clientMessage.setText(studentStoreOrderBean.getLeavingMessage());
			tvPaymentMethod.setText(studentStoreOrderBean.getPaymentName());
			tvClientName.setText(studentStoreOrderBean.getRecipients());
			orderNumber.setText(studentStoreOrderBean.getOrderId());
			orderData.setText(studentStoreOrderBean.getAddTime());

			Log.i("商品"+orderNumber+paymentId);

	}

	private void setListener() {
		tvPaymentMethod.setOnClickListener(this);
		address.setOnClickListener(this);
		btCancle.setOnClickListener(this);
		btFinish.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_jr_titlebar_back_linear:

			this.finish();

			break;

		case R.id.bt_cancel: // 支付方式的取消
			// The popup's dismiss listener also hides the glass, so hiding it here repeats that
			// step.
			pop.dismiss();
			storeConfirmOrderGlass.setVisibility(View.GONE);
			break;
		case R.id.student_order_details_address: // 选择地址显示地址管理界面

			confirmAddress();
			break;

		case R.id.student_order_details_payment_method: // 选择支付方式
			showPop();

			break;

		case R.id.student_order_details_cancle_order // 取消订单退回界面
		:
			this.finish();
			break;
		case R.id.student_order_details_finish_order: // 确认订单
			confirmOder();
			break;
		}
	}

	/**
	 * position indexes paytypeBeanList as shown in the popup. The label, paymentId and bean mark
	 * change only in the success callback when the reply code is "10000", so a rejected or failed
	 * request leaves the earlier choice in place.
	 */
	private void confirmPaymentmethod(final int position) {
		// 设置支付方式接口

		RequestParams params = new RequestParams();
		String url = "http://192.168.104.58:8080/learnEasyShopB2B2C/app/order/appSetOrderToPayment.htm";
		token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		params.addQueryStringParameter("token", token);
		orderIds = studentStoreOrderBean.getOrderId();
		params.addQueryStringParameter("orderIds", orderIds); 
		params.addQueryStringParameter("paymentId", paytypeBeanList.get(position).getPaymentId());
		Log.i("商品" + orderIds+paymentId);
		Log.i("商品----:" + url);

		new HttpPost<GsonObjModel>(url, params, this) {
			@Override
			public void onParseSuccess(GsonObjModel response, String result) {
				super.onParseSuccess(response, result);
				Log.i("商品" + orderIds + paymentId+ result + response);
				if ("10000".equals(response.code)) {
					tvPaymentMethod.setText(paytypeBeanList.get(position).getContent());
					paymentId = paytypeBeanList.get(position).getPaymentId();
					// This mark decides which message confirmOder shows and is sent as its "mark"
					// parameter.
					studentStoreOrderBean.setPaymentMark(paytypeBeanList.get(position).getMark());

				} else {
					DlgUtil.showStringToast(
							StudentStoreOrderDetailActivity.this
									.getApplicationContext(), "支付方式选择失败");
				}

			}

			@Override
			public void onParseError(
					GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
				Log.i("商品" +orderIds+ paymentId + result + response);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				Log.i("商品" + orderIds+paymentId + error + msg);
			}

		};

	}

	private void confirmAddress() {
		//跳转到地址管理
		Intent intent = new Intent();
		intent.setClass(this, AddressManagerActivity.class);
		Bundle bundle = new Bundle();
		// The "1111" flag and request code 666 travel together; onActivityResult acts only on code
		// 666.
		bundle.putString("flag", "1111");
		intent.putExtras(bundle);
		startActivityForResult(intent, 666);
	}

	/**
	 * resultCode is not checked; any non-null result for code 666 is posted. data is final so the
	 * callback can still read its "sendAddress" and "userphone" extras after the server replies.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		orderIds = studentStoreOrderBean.getOrderId();
		if (requestCode == 666 && data != null) {
			a_addressId = data.getStringExtra("id");
			
			// 设置收获地址
			RequestParams params = new RequestParams();
			String url = "http://192.168.104.58:8080/learnEasyShopB2B2C/app/order/appSetOrderToAddress.htm";
			token = PreferenceUtil.getString("token",
					"tourist_browse_learnEasy");
			params.addQueryStringParameter("token", token);
			params.addQueryStringParameter("a_addressId", a_addressId);
			params.addQueryStringParameter("orderIds", orderIds);
			Log.i("商品" + a_addressId + orderIds);
			Log.i("商品----:" + url);

			new HttpPost<GsonObjModel>(url, params, this) {
				@Override
				public void onParseSuccess(GsonObjModel response,
						String result) {
					super.onParseSuccess(response, result);
					Log.i("商品" + a_addressId + result + response);
					if ("10000".equals(response.code)) {
						// The shown address and phone change only once the server answers with
						// code "10000".
						address.setText(data.getStringExtra("sendAddress")); // data中取出地址和手机号码
						storePhone.setText(data.getStringExtra("userphone"));
					} else {
						DlgUtil.showStringToast(
								StudentStoreOrderDetailActivity.this
										.getApplicationContext(), "地址选择失败");
					}

				}

				@Override
				public void onParseError(
						GsonObjModel<String> response,
						String result) {
					super.onParseError(response, result);
					Log.i("商品" + a_addressId + result + response);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
					Log.i(error + "商品" +msg);
				}

			};
		}
	}

	private void confirmOder() {
		// Disabled so repeated taps cannot send the request twice; every callback below enables it
		// again.
		btFinish.setEnabled(false);
		// Unlike the other requests, no tourist fallback is used here, so the default is null.
		token = PreferenceUtil.getString("token", null); // 获取token
		String url = "http://192.168.104.58:8080/learnEasyShopB2B2C/app/order/appConfirmPayment.htm";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("orderIds", studentStoreOrderBean.getOrderId());// 设置订单id
		params.addQueryStringParameter("paymentId", paymentId);
		params.addQueryStringParameter("paymentMoney",
				studentStoreOrderBean.getTotalPrice());
		// The mark is either the one loaded with the order or the one set by the last accepted
		// payment-type change.
		params.addQueryStringParameter("mark", studentStoreOrderBean.getPaymentMark());
		Log.i("商品"+studentStoreOrderBean.getOrderId()+"---"+studentStoreOrderBean.getPaymentId()+
				studentStoreOrderBean.getTotalPrice()+studentStoreOrderBean.getPaymentMark());

		new HttpPost<GsonObjModel>(url, params, this) {

			@Override
			public void onParseSuccess(GsonObjModel response,
					String result) {
				super.onParseSuccess(response, result);
				if ("10000".equals(response.code)) {

					// Three literal marks each show their own message; any other mark shows
					// nothing.
					if (studentStoreOrderBean.getPaymentMark().equals("alipay")
							) { // 支付宝支付
						DlgUtil
								.showStringToast(
										StudentStoreOrderDetailActivity.this
												.getApplicationContext(),
										"去支付宝支付");
					}
					if (studentStoreOrderBean.getPaymentMark().equals("smallCoin")
							) { // 小萨币支付
						DlgUtil
								.showStringToast(
										StudentStoreOrderDetailActivity.this
												.getApplicationContext(),
										"小萨币支付");
					}
					if (studentStoreOrderBean.getPaymentMark().equals("payafter")
							) { // 货到付款

						DlgUtil
								.showStringToast(
										StudentStoreOrderDetailActivity.this
												.getApplicationContext(),
										"货到付款");

					}

				} else {
					DlgUtil.showStringToast(
							StudentStoreOrderDetailActivity.this
									.getApplicationContext(), "订单生成失败");
				}
				// Re-enabled whatever code came back, so the user can retry.
				btFinish.setEnabled(true);
				Log.i(response+"商品"+result);
			}

			@Override
			public void onParseError(
					GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
				btFinish.setEnabled(true);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				Log.i(error+"商品"+msg);
				btFinish.setEnabled(true);
			}

			

		};
	}

	private void initOrderAdapter() {
		// Rows are inflated only when no recycled convertView is passed in; otherwise the old row
		// is filled again.
		orderAdapter = new CommonAdapter<StudentStoreOrderBean.GoodsCartListBean>() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				StudentStoreOrderBean.GoodsCartListBean order = getItem(position);
				if (convertView == null) {
					convertView = View
							.inflate(
									StudentStoreOrderDetailActivity.this,
									R.layout.student_store_order_detail_item,
									null);
				}
				// 获取控件
				ImageView ivGoodsPicture = (ImageView) VH
						.get(convertView,
								R.id.student_order_details_item_picture);
				// The image URL is a fixed host prefix followed by the item's small photo path.
				String url = "http://192.168.104.58:9090/" 
						+ order.getGoodsMainPhotoPath_small();
				displayImageView(url, ivGoodsPicture); // 商城商品照片
				TextView tvGoodsName = (TextView) VH.get(convertView,
						R.id.student_order_details_item_goods_name);
				TextView tvGoodsPrice = (TextView) VH.get(convertView,
						R.id.student_store_order_details_item_price);
				TextView tvGoodsCount = (TextView) VH.get(convertView,
						R.id.student_store_order_details_item_count);

				tvGoodsName.setText(order.getGoodsName());
				tvGoodsCount.setText("x" + order.getGoodsCartCount());
				tvGoodsPrice.setText("\uffe5" + order.getGoodsCartPrice());

				return convertView;
			}

		};
	}

	/**
	 * 弹出popwindow
	 */
	private void showPop() {
		// A new popup is built on every call and lists paytypeBeanList as last received from
		// getPaytype.
		View popView = LayoutInflater.from(this).inflate(
				R.layout.pop_confirmorder, null);
		pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		ListView pop_paytype_list = (ListView) popView
				.findViewById(R.id.pop_paytype_list);// 支付方式
		LinearLayout btCancel = (LinearLayout) popView // 点击选择以后收回
				.findViewById(R.id.bt_cancel);

		btCancel.setOnClickListener(this);
		StudentStorePaytypeAdapter popAdapter = new StudentStorePaytypeAdapter(
				this);

		pop_paytype_list.setAdapter(popAdapter);
		popAdapter.setList(paytypeBeanList);

		pop_paytype_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every flag is cleared before the tapped one is set, so exactly one type is
				// checked; this happens before the server confirms the choice.
				for (int j = 0; j < paytypeBeanList.size(); j++) {
					paytypeBeanList.get(j).setChecked(false);

				}
				paytypeBeanList.get(position).setChecked(true);
				//调用设置支付方式的接口
				confirmPaymentmethod(position);
				// Dismissing fires the dismiss listener below, which hides the glass.
				pop.dismiss(); 

			}
		});

		pop.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT)); // 点击popwindow以外的区域popwindow消失
		pop.setFocusable(true); // popwindow获取焦点,屏蔽点击后页面其他组件可点击的属性
		pop.setOutsideTouchable(true);// popwindow外部是否可点击
		// The glass is shown just before the popup and stays until the dismiss listener hides it.
		storeConfirmOrderGlass.setVisibility(View.VISIBLE);
		pop.showAtLocation(storeConfirmOrderParent, Gravity.BOTTOM, 0, 0);
		// 去掉popwindow的灰化
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中隐藏灰化背景
			public void onDismiss() {
				storeConfirmOrderGlass.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * 联网获取店铺的支付方式
	 */
	private void getPaytype() {
		// A GET request with the token and storeId; the whole reply is parsed as a list of payment
		// types.
		final String url = "http://192.168.104.58:8080/learnEasyShopB2B2C/app/member/appObtainStorePaymentData.htm";
		String token = PreferenceUtil.getString("token",
				"tourist_browse_learnEasy");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("storeId", storeId);
		Log.i("url----:" + url);
		new HttpGet<GsonObjModel<List<PaytypeBean>>>(url,
				params, this) {

			public void onParseSuccess(
					GsonObjModel<List<PaytypeBean>> response,
					String result) {
				Log.i(response + "-----1-----" + result);
				// Stored without checking the reply code and without calling super, so whatever
				// obj holds becomes the list the popup shows.
				paytypeBeanList = response.obj;// 保存支付方式列表
			}

			@Override
			public void onParseError(
					GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);

				Log.i(response + "-----2-----" + result);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				Log.i(error + "-----3-----" + msg);

			}

		};
	}

}
