/*
 * Menu screen that sends the user to one of two order lists: cloud-print orders, which also get
 * the user type saved in preferences, or student-store orders.
 */
package com.velderel.xuewuba.activity.cloudprint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.util.PreferenceUtil;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreOrderManagerActivity;

/**
 * 我的订单：云打印订单、学生店订单
 */
public class CloudAandStroeOrderManagerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTilteBar(false, true, true);
		setContentView(R.layout.cloud_and_store_order_manager);
		setTitle("我的订单");
		findViewById(R.id.order_manager_cloud_print).setOnClickListener(this);
		findViewById(R.id.order_manager_student_store).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class's click handling runs first; only the two order entries are handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_manager_cloud_print:
			Intent intent = new Intent(this, OrderManagerActivity.class);
			// An empty string is passed when no type has been saved.
			intent.putExtra("type", PreferenceUtil.getString("type", ""));
			startActivity(intent);
			break;
		case R.id.order_manager_student_store:
			startActivity(new Intent(this, StudentStoreOrderManagerActivity.class));
			break;
		}
	}
}
