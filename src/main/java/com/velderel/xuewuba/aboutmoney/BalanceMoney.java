/*
 * Shows the platform balance and the user's linked withdrawal accounts, and opens the recharge
 * screen. Both are fetched again on every onResume, so coming back from recharge shows a fresh
 * balance. Each request carries the saved token and a random query value.
 */
package com.velderel.xuewuba.aboutmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.wxapi.RechargeActivity;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.RAM;

/**
 * 我的余额：平台余额、已绑定的提现账户，以及充值入口
 */
public class BalanceMoney extends BaseActivity {

	@ViewInject(R.id.balance_money_num)
	private TextView tvBalance;
	@ViewInject(R.id.balance_money_accounts)
	private ListView lvAccounts;
	@ViewInject(R.id.balance_money_recharge)
	private TextView tvRecharge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.balance_money);
		ViewUtils.inject(this);
		setTitle("我的余额");
		tvRecharge.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		obtainBalance();
		obtainAccounts();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super.onClick runs first for whatever the base class handles; only the recharge view is
		// handled here.
		if (v.getId() == R.id.balance_money_recharge) {
			startActivity(new Intent(this, RechargeActivity.class));
		}
	}

	/**
	 * Fetches the balance and shows it as the returned amount followed by the currency unit.
	 */
	private void obtainBalance() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", PreferenceUtil.getString("token", ""));
		params.addQueryStringParameter("pading", RAM.getrandom() + "");
		new HttpGet<GsonObjModel<String>>(ServerConfig.PLATFORMMONEYNUMBER, params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				// Only a response with code "10000" updates the text; any other reply leaves the
				// previous balance showing.
				if ("10000".equals(response.code)) {
					tvBalance.setText(response.obj + "元");
				}
			}
		};
	}

	/**
	 * 已绑定的支付宝、银行卡、微信账户
	 */
	private void obtainAccounts() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", PreferenceUtil.getString("token", ""));
		params.addQueryStringParameter("panding", RAM.getrandom() + "");
		new HttpGet<GsonObjModel<List<MyAccountBean>>>(ServerConfig.PERSONAGEACCOUNT, params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<MyAccountBean>> response, String result) {
				// Rows are rebuilt as display strings by paymentType: 1 gives a bank card row with
				// bank, holder and number, and 2 and 3 give Alipay and WeChat rows with name and
				// account. Any other type is left out, and a null obj keeps the old list.
				if ("10000".equals(response.code) && response.obj != null) {
					List<String> rows = new ArrayList<String>();
					for (MyAccountBean account : response.obj) {
						if ("1".equals(account.paymentType)) {
							rows.add("银行卡  " + account.bankName + "  " + account.name + ":" + account.bankNum);
						} else if ("2".equals(account.paymentType)) {
							rows.add("支付宝  " + account.otherName + ":" + account.otherAccount);
						} else if ("3".equals(account.paymentType)) {
							rows.add("微信  " + account.otherName + ":" + account.otherAccount);
						}
					}
					// Each string fills the tv_tilte view of one popup-list row.
					lvAccounts.setAdapter(new ArrayAdapter<String>(BalanceMoney.this, R.layout.list_popupwindow_item, R.id.tv_tilte, rows));
				}
			}
		};
	}
}
