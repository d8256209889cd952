/*
 * Shows a fixed join invitation: onCreate sets the layout, injects the content TextView with
 * xUtils ViewUtils and then fills the text and title in initData, so injection must follow
 * setContentView.
 */
package com.velderel.xuewuba.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.service.BaseApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;

public class JoinActivity extends BaseActivity {
	@ViewInject(R.id.tv_content)
	private TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.activity_join);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		content.setText("不论您是学生、打印店、商店......诚邀您加盟我们，收益归您所有！请与客服联系。");
		setTitle("加盟我们");
	}
}
