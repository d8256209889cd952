/*
 * Pays one order by balance, Alipay or WeChat, taking the order data and endpoints from the
 * launching intent's extras. onCreate reads the extras and fetches the balance, and the commit
 * click branches on the chosen radio button. Balance sends to balancePayUrl. Alipay runs through
 * PayUtils and comes back through the handler. WeChat sends a PayReq, then onResume checks a
 * stored success flag before notifying wechatPayCallbackUrl. Each successful path ends in
 * payComplete, which may open TIMEActivity and then finishes with result 777.
 */
package com.velderel.xuewuba.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.TIMEActivity;
import com.velderel.xuewuba.common.HttpRequest;
import com.velderel.xuewuba.config.ServerConfig;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.pay.PayUtils;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.DlgUtil;
import com.velnoren.base.util.PreferenceUtil;

import org.taptwo.android.widget.RAM;

/**
 * 支付订单：余额、支付宝或微信支付。订单号 ordernum、订单id orderid、金额 overmoney 和各支付地址由调用页面传入；
 * 支付完成后以结果码 777 和 PayComplete=true 返回。
 */
public class PayActivity extends BaseActivity {

	@ViewInject(R.id.pay_order_no)
	private TextView tvOrderNo;
	@ViewInject(R.id.pay_order_money)
	private TextView tvOrderMoney;
	@ViewInject(R.id.pay_balance)
	private TextView tvBalance;
	@ViewInject(R.id.pay_way)
	private RadioGroup payWay;
	@ViewInject(R.id.pay_commit)
	private TextView tvCommit;

	private String checkAction;
	private String ordernum;
	private String orderid;
	private String overmoney;
	private String payMethod;
	private String balancePayUrl;
	private String alilyPayUrl;
	private String wechatPayCallbackUrl;
	/**
	 * Stays -1 until the balance request succeeds, so a balance payment chosen earlier is refused
	 * for any amount of 0 or more.
	 */
	private double balance = -1;
	/**
	 * True only while sendReq has handed a payment to WeChat; onResume clears it so the success
	 * flag is acted on once.
	 */
	private boolean weChatPaying;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 100：支付宝支付成功；其余消息交给 PayUtils 处理支付宝的返回结果
			if (msg.what == 100) {
				payComplete("支付宝", true);
			} else {
				PayUtils.result(PayActivity.this, msg, handler);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.pay_activity);
		ViewUtils.inject(this);
		setTitle("支付订单");

		Bundle bundle = getIntent().getExtras();
		// Missing extras fall back to empty strings, amount "0" and POST. The three URLs have no
		// default and are null if not passed.
		checkAction = bundle.getString("checkAction", "");
		ordernum = bundle.getString("ordernum", "");
		orderid = bundle.getString("orderid", "");
		overmoney = bundle.getString("overmoney", "0");
		payMethod = bundle.getString("payMethod", "POST");
		balancePayUrl = bundle.getString("balancePayUrl");
		alilyPayUrl = bundle.getString("alilyPayUrl");
		wechatPayCallbackUrl = bundle.getString("wechatPayCallbackUrl");

		tvOrderNo.setText(ordernum);
		tvOrderMoney.setText("￥" + overmoney);
		tvCommit.setOnClickListener(this);
		// The balance arrives asynchronously; until then tvBalance keeps its layout text.
		obtainBalance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 微信支付成功后 WXPayEntryActivity 把 wxpay_succeed 置为 OK
		if (weChatPaying && "OK".equals(PreferenceUtil.getString("wxpay_succeed", "NO"))) {
			// Cleared before the request so a later onResume does not notify the server a second
			// time.
			weChatPaying = false;
			request(wechatPayCallbackUrl, "微信");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.pay_commit) {
			return;
		}
		String token = PreferenceUtil.getString("token", "");
		switch (payWay.getCheckedRadioButtonId()) {
		case R.id.pay_way_balance:
			// Compares as doubles: balance 50.0 against overmoney "49.90" pays, while 40.0 shows
			// the insufficient-balance toast.
			if (balance < Double.parseDouble(overmoney)) {
				DlgUtil.showStringToast(this, "余额不足，请选择其他支付方式");
			} else {
				request(balancePayUrl, "余额");
			}
			break;
		case R.id.pay_way_alipay:
			// payMethod sets the HTTP verb for both the Alipay order call and the later server
			// notification in request.
			if ("GET".equals(payMethod)) {
				PayUtils.ZhiFuBaoPayGet(this, handler, token, orderid, "", alilyPayUrl);
			} else {
				PayUtils.ZhiFuBaoPayPost(this, handler, token, orderid, "", alilyPayUrl);
			}
			break;
		case R.id.pay_way_wechat:
			weChatPay();
			break;
		default:
			// getCheckedRadioButtonId returns -1 when nothing is checked, which lands here.
			DlgUtil.showStringToast(this, "请选择支付方式");
			break;
		}
	}

	/**
	 * 平台余额
	 */
	private void obtainBalance() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", PreferenceUtil.getString("token", ""));
		params.addQueryStringParameter("pading", RAM.getrandom() + "");
		new HttpRequest(new TypeToken<GsonObjModel<String>>() {
		}.getType()).request(HttpRequest.METHOD_GET, this, params, ServerConfig.PLATFORMMONEYNUMBER,
				new HttpRequest.RequestCallback() {
					@Override
					public void resultExecute(GsonObjModel result) {
						// Only code "10000" counts; any other reply leaves balance at -1 and the
						// balance text unchanged.
						if ("10000".equals(result.code)) {
							balance = Double.parseDouble((String) result.obj);
							tvBalance.setText("余额：" + result.obj + "元");
						}
					}
				});
	}

	/**
	 * 微信支付：记下结果页要用的订单信息，交给微信
	 */
	private void weChatPay() {
		PreferenceUtil.putString("wxpaycheckAction", checkAction);
		PreferenceUtil.putString("wxpayordernumn", ordernum);
		PreferenceUtil.putString("wxpayovermoney", overmoney);
		// Reset to NO before each attempt so an OK left by an earlier payment cannot complete this
		// one in onResume.
		PreferenceUtil.putString("wxpay_succeed", "NO");
		IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		// The order number is sent as the prepay id.
		req.prepayId = ordernum;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = RAM.getstringrandom();
		// Unix time in seconds.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// A false return means nothing reached WeChat, so no success is awaited and onResume will
		// not notify the server.
		weChatPaying = api.sendReq(req);
		if (!weChatPaying) {
			DlgUtil.showStringToast(this, "微信支付失败！");
		}
	}

	/**
	 * 余额支付，或微信支付成功后通知服务器
	 */
	private void request(String url, final String type) {
		String token = PreferenceUtil.getString("token", "");
		RequestParams params = new RequestParams();
		int method;
		// GET puts token, orderId and orderNo in the query string; any other payMethod sends them
		// as form body fields.
		if ("GET".equals(payMethod)) {
			method = HttpRequest.METHOD_GET;
			params.addQueryStringParameter("token", token);
			params.addQueryStringParameter("orderId", orderid);
			params.addQueryStringParameter("orderNo", ordernum);
		} else {
			method = HttpRequest.METHOD_POST;
			params.addBodyParameter("token", token);
			params.addBodyParameter("orderId", orderid);
			params.addBodyParameter("orderNo", ordernum);
		}
		new HttpRequest(new TypeToken<GsonObjModel<Object>>() {
		}.getType()).request(method, this, params, url, new HttpRequest.RequestCallback() {
			@Override
			public void resultExecute(GsonObjModel result) {
				if ("10000".equals(result.code)) {
					// 微信的结果页已由 WXPayEntryActivity 打开
					payComplete(type, !"微信".equals(type));
				} else {
					// On failure the server's msg is shown and the activity stays open so the user
					// can retry.
					DlgUtil.showStringToast(PayActivity.this, result.msg);
				}
			}
		});
	}

	/**
	 * 支付完成：显示结果页，并以 777 返回调用页面
	 */
	private void payComplete(String type, boolean showResult) {
		// False only for WeChat; the caller still gets result 777 with PayComplete=true.
		if (showResult) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("checkAction", checkAction);
			bundle.putString("ordernum", ordernum);
			bundle.putString("overmoney", overmoney);
			bundle.putString("type", type);
			bundle.putString("mobile", RAM.getnowdata());
			intent.putExtras(bundle);
			intent.setClass(this, TIMEActivity.class);
			startActivity(intent);
		}
		Intent data = new Intent();
		data.putExtra("PayComplete", true);
		// The result must be set before finish for the launching activity to receive it.
		setResult(777, data);
		finish();
	}
}
