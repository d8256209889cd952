/*
 * Collects a shop name, phone and address, then checks that the user is logged in and that no
 * field is blank. If all checks pass, it posts the fields with the saved token to the add-shop
 * endpoint. The phone field starts out filled with the saved username. On a success code the
 * screen shows a toast and closes; on any other code it shows the server's message.
 */
package com.velderel.xuewuba.activity.schoolcloudprint;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.DlgUtil;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;

/**
 * 云印店申请: the user's print shop (name, phone, address) is sent to shop/appAddShop; once added, the
 * shop is offered in the cloud print shop list.
 */
public class PrintStoreActivity extends BaseActivity {
	/**
	 * ViewUtils.inject in onCreate binds these fields to the layout's views, so they are null
	 * until that call.
	 */
	@ViewInject(R.id.print_store_name)
	private EditText print_store_name;
	@ViewInject(R.id.print_store_mobile)
	private EditText print_store_mobile;
	@ViewInject(R.id.print_store_address)
	private EditText print_store_address;
	@ViewInject(R.id.print_store_submit)
	private Button print_store_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.addActivity(this);
		requestNoTilteBar(false, true, true);
		setContentView(R.layout.activity_print_store);
		// Must run after setContentView, or the annotated views are not found and stay null.
		ViewUtils.inject(this);
		setTitle("云印店申请");
		print_store_mobile.setText(PreferenceUtil.getString("username", ""));
		// The activity is the click listener, and onClick routes the submit button to addShop.
		print_store_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.print_store_submit) {
			addShop();
		}
	}

	private void addShop() {
		String token = PreferenceUtil.getString("token", "");
		String name = print_store_name.getText().toString().trim();
		String mobile = print_store_mobile.getText().toString().trim();
		String address = print_store_address.getText().toString().trim();
		// Checks run in order and stop at the first failure, so only one toast shows. For example,
		// an empty token reports login even when every field is also blank.
		if ("".equals(token)) {
			DlgUtil.showStringToast(this, "请先登录");
		} else if ("".equals(name)) {
			DlgUtil.showStringToast(this, "请输入店铺名称");
		} else if ("".equals(mobile)) {
			DlgUtil.showStringToast(this, "请输入联系电话");
		} else if ("".equals(address)) {
			DlgUtil.showStringToast(this, "请输入店铺地址");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("token", token);
			params.addBodyParameter("shopName", name);
			params.addBodyParameter("mobile", mobile);
			params.addBodyParameter("address", address);
			new HttpPost<GsonObjModel<String>>(ServerConfig.appAddShop, params, this) {
				@Override
				public void onParseSuccess(GsonObjModel<String> response, String result) {
					if ("10000".equals(response.code)) {
						DlgUtil.showStringToast(PrintStoreActivity.this, "申请已提交");
						finish();
					} else {
						DlgUtil.showStringToast(PrintStoreActivity.this, response.msg);
					}
				}
			};
		}
	}
}
