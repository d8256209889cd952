/*
 * Collects a name and an account and registers them as an account with paymentType 2. Submit
 * clicks go through onClick to newzfb. That method shows a separate DlgUtil message for an empty
 * name or an empty account, returns silently on an empty token, and otherwise POSTs to the shared
 * new-account endpoint. Code 10000 in the reply finishes the activity.
 */
package com.velderel.xuewuba.aboutmoney;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.velnoren.base.util.DlgUtil;

/**
 * 账户充值-添加支付宝号码
 * 
 */
public class NewZfbMoney extends BaseActivity {

	@ViewInject(R.id.zE_zfb_name)
	private EditText zE_zfb_name;
	@ViewInject(R.id.zE_zfb_phono)
	private EditText zE_zfb_phono;
	@ViewInject(R.id.zT_zfb_submit)
	private TextView zT_zfb_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.money_new_zfb_my);
		// Must run before setListener, which uses the injected submit view.
		ViewUtils.inject(this);
		initData();
		setListener();
	}

	private void setListener() {
		zT_zfb_submit.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.zT_zfb_submit:
			newzfb();
			break;
		default:
			break;
		}

	}

	/**
	 * Validates the name and then the account, so if both are empty only the name message appears.
	 */
	private void newzfb() {
		String name = zE_zfb_name.getText().toString();
		String phono = zE_zfb_phono.getText().toString();
		RequestParams params = new RequestParams();
		// Defaults to empty, so a user with no saved token reaches the silent return below.
		String token = PreferenceUtil.getString("token", "");

		if ("".equals(name)) {
			DlgUtil.showStringToast(NewZfbMoney.this,"姓名不能为空");
		} else if ("".equals(phono)) {
			DlgUtil.showStringToast(NewZfbMoney.this,"账号不能为空");
		} else {
			if ("".equals(token)) {
				return;
			} else {
				params.addBodyParameter("token", token);
				params.addBodyParameter("paymentType", "2");
				params.addBodyParameter("otherAccount", phono);
				params.addBodyParameter("otherName", name);
				new HttpPost<GsonObjModel>(ServerConfig.NEWACCOUNT, params, NewZfbMoney.this) {

					@Override
					public void onParseSuccess(GsonObjModel response,
							String result) {
						// Only code 10000 closes the screen; other replies keep the form open.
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

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		setTitle("账户充值");
	}

}
