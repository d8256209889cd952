/*
 * Base class for one page held in a pager. The constructor builds the page view at once, through
 * the overridable initView, which delegates to initContentView, and keeps it as the root view. The
 * host calls initData when the page shows. It forwards results and resumes through
 * performActivityResult and performResume to the protected hooks, which do nothing by default.
 */
package com.velderel.xuewuba.controller;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

/**
 * 商城页(FragmentStoreContent)中ViewPager的一页：构造时生成视图，页面显示时initData加载数据。
 */
public abstract class TabController implements View.OnClickListener {

	private Context mContext;
	private View mRootView;

	public TabController(Context context) {
		mContext = context;
		// This runs inside the super constructor, so a subclass's own fields are not yet assigned
		// when its initContentView is called.
		mRootView = initView(context);
	}

	protected View initView(Context context) {
		return initContentView(context);
	}

	/** 子类返回本页内容视图 */
	protected abstract View initContentView(Context context);

	public void initData() {
	}

	public View getRootView() {
		return mRootView;
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public void onClick(View v) {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected void onResume() {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves the key unhandled, so the host handles it.
		return false;
	}

	/** 宿主页面转发Activity结果 */
	public void performActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}

	/** 宿主页面转发onResume */
	public void performResume() {
		onResume();
	}
}
