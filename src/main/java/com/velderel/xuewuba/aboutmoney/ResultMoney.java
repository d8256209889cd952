/*
 * Static confirmation screen titled 添加号码. It inflates its layout, injects views and sets the
 * title, and setListener attaches nothing. Nothing here reads input or sends a request.
 */
package com.velderel.xuewuba.aboutmoney;

import android.os.Bundle;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.service.BaseApplication;
import com.lidroid.xutils.ViewUtils;
import com.velderel.xuewuba.R;

/**
 * 账户充值-添加号码成功
 * 
 */
public class ResultMoney extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.money_result_my);
		ViewUtils.inject(this);
		initData();
		setListener();
	}

	private void setListener() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		setTitle("添加号码");
	}

}
