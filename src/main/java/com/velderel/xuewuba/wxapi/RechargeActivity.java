/*
 * Tops up the platform balance through Alipay. onCreate fills in the amount from the money extra
 * when it is positive. The commit click checks the text and starts PayUtils.buyCashMoneyPay with
 * the handler. The handler's message 100 returns result 777, PayComplete=true and the robId extra
 * to the caller. Only robId and money are read from the intent here.
 */
package com.velderel.xuewuba.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.pay.PayUtils;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.DlgUtil;
import com.velnoren.base.util.PreferenceUtil;

/**
 * 充值页面：用支付宝给平台余额充值。从订单进入时带着要付的金额 money（还有 onTheWayRecordId、robId、orderNo）；
 * 充值成功后以结果码 777、PayComplete=true 和 robId 返回。
 */
public class RechargeActivity extends BaseActivity {

	@ViewInject(R.id.recharge_money)
	private EditText etMoney;
	@ViewInject(R.id.recharge_commit)
	private TextView tvCommit;

	private String robId;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 100：支付宝充值成功；其余消息交给 PayUtils 处理支付宝的返回结果
			if (msg.what == 100) {
				Intent data = new Intent();
				data.putExtra("PayComplete", true);
				// robId goes back as it was received, or null if the caller passed none.
				data.putExtra("robId", robId);
				setResult(777, data);
				finish();
			} else {
				PayUtils.result(RechargeActivity.this, msg, handler);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.recharge_activity);
		ViewUtils.inject(this);
		setTitle("余额充值");

		Intent intent = getIntent();
		robId = intent.getStringExtra("robId");
		// getDoubleExtra gives 0 when the extra is absent, which leaves the field empty. 12.5
		// shows as "12.5", and 20 shows as "20.0".
		double money = intent.getDoubleExtra("money", 0);
		if (money > 0) {
			etMoney.setText("" + money);
		}
		tvCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.recharge_commit) {
			String money = etMoney.getText().toString().trim();
			// Text that does not parse leaves value at 0, so "", "abc" and "0" all get the same
			// prompt.
			double value = 0;
			try {
				value = Double.parseDouble(money);
			} catch (NumberFormatException e) {
			}
			if (value <= 0) {
				DlgUtil.showStringToast(this, "请输入充值金额");
			} else {
				// The trimmed text is passed on, not the parsed number, so "20.0" is sent as
				// typed.
				PayUtils.buyCashMoneyPay(this, handler, PreferenceUtil.getString("token", ""), money, 1);
			}
		}
	}
}
