/*
 * After each setContentView, exposes the base class's title bar view as zrl_title.
 */
package com.velnoren.base.activity;

import android.view.View;

/**
 * BaseActivity 的商家页面版本：zrl_title 为标题栏
 */
public class BlueBaseActivity extends BaseActivity {
	public View zrl_title;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		zrl_title = mTitleBarView;
	}
}
