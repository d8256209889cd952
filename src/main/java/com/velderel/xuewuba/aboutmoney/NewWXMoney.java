/*
 * Collects a name and an account and registers them as an account with paymentType 3. A click on
 * the submit view goes through onClick to newzfb. That method rejects an empty name or account
 * with a toast, returns silently when the token is empty, and otherwise POSTs to the same
 * new-account endpoint the bank-card form uses. A reply with code 10000 closes the screen, and
 * other replies leave it open.
 */
package com.velderel.xuewuba.aboutmoney;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;

/**
 * 我的余额-添加微信号码
 * 
 */
public class NewWXMoney extends BaseActivity {

	@ViewInject(R.id.zE_wx_phono)
	private EditText zE_wx_phono;
	@ViewInject(R.id.zE_wx_name)
	private EditText zE_wx_name;

	@ViewInject(R.id.zT_wx_submit)
	private TextView zT_wx_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.money_account_my);
		// Injection must come before setListener, which attaches the click handler to the injected
		// submit view.
		ViewUtils.inject(this);
		initData();
		setListener();
	}

	private void setListener() {
		zT_wx_submit.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.zT_wx_submit:
			newzfb();
			break;
		default:
			break;
		}

	}

	private void initData() {
		setTitle("添加号码");
	}

	/**
	 * Sends the form. The name is checked before the account, and both failures show the same
	 * message.
	 */
	private void newzfb() {
		String name = zE_wx_name.getText().toString();
		String phono = zE_wx_phono.getText().toString();
		RequestParams params = new RequestParams();
		// Unlike the bank-card form, this defaults to empty, so with no saved token the request is
		// skipped below.
		String token = PreferenceUtil.getString("token", "");

		if ("".equals(name)) {
			Toast.makeText(NewWXMoney.this, "姓名或账号不能为空",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(phono)) {
			Toast.makeText(NewWXMoney.this, "姓名或账号不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			if ("".equals(token)) {
				return;
			} else {
				params.addBodyParameter("token", token);
				params.addBodyParameter("paymentType", "3");
				params.addBodyParameter("otherAccount", phono);
				params.addBodyParameter("otherName", name);
				new HttpPost<GsonObjModel>(ServerConfig.NEWACCOUNT, params, NewWXMoney.this) {

					@Override
					public void onParseSuccess(GsonObjModel response,
							String result) {
						// Only code 10000 closes the screen; other codes keep the entered values.
						if (response.code.equals("10000")) {
							finish();
						}
					}

					public void onParseError(
							GsonObjModel<String> response,
							String result) {
						super.onParseError(response, result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);

					}
				};
			}
		}

	}

}
