/*
 * Shows an order summary taken from the launching intent's extras. It also offers a link that can
 * open another screen by action name before closing this one. ViewUtils injects the views before
 * the bundle is read, so the fields exist when they are filled.
 */
package com.velderel.xuewuba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.service.BaseApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;

public class TIMEActivity extends BaseActivity {
	@ViewInject(R.id.ztv_order_money)
	private TextView ztv_order_money;
	@ViewInject(R.id.ztv_order_no)
	private TextView ztv_order_no;
	@ViewInject(R.id.ztv_order_starttime)
	private TextView ztv_order_starttime;
	@ViewInject(R.id.ztv_order_type)
	private TextView ztv_order_type;
	@ViewInject(R.id.ztv_gomyorder)
	private TextView ztv_gomyorder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.activity_time);
		ViewUtils.inject(this);
		initData();
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// Without extras nothing is filled in and the link gets no click listener.
		if (bundle!=null) {
			final String checkAction=bundle.getString("checkAction","");
			String ordernum=bundle.getString("ordernum","");
			String overmoney=bundle.getString("overmoney","");
			String type=bundle.getString("type","");
			String mobile=bundle.getString("mobile","");
			ztv_order_money.setText("￥："+overmoney);
			ztv_order_no.setText(ordernum);
			// The "mobile" extra is what appears in ztv_order_starttime.
			ztv_order_starttime.setText(mobile);
			ztv_order_type.setText(type);
			// Every extra defaults to an empty string, so a missing checkAction hides the link.
			if ("".equals(checkAction)) {
				ztv_gomyorder.setVisibility(View.GONE);
			}
			ztv_gomyorder.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!"".equals(checkAction)) {
						// checkAction is used as an intent action string, not a class; finish
						// below closes this screen whether or not anything was started.
						Intent intent=new Intent(checkAction);
						startActivity(intent);
					}
					finish();
				}
			});
		}
	}

	private void initData() {
		setTitle("订单");
	}
}
