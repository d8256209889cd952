/*
 * Base fragment that logs each lifecycle step under the tag "Leon" and leaves view and data setup
 * to subclasses. onCreateView returns whatever setupView builds. initData runs later, from
 * onActivityCreated, after the view exists.
 */
package com.velnoren.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnoren.base.util.LogUtil;

public abstract class BaseFragment extends Fragment {
	public Context context;// activity的上下文对象
	public boolean is_load = false;// fragment是否初始化标识
	public boolean loading = false;// 当某个操作执行时，不让再次操作

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned here, so context is still null before onCreate runs.
		context = super.getActivity();
		LogUtil.i("Leon", getClass().getSimpleName() + "  onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i("Leon", getClass().getSimpleName() + "  onCreateView");
		// Delegates entirely to setupView, whose return value becomes the fragment's root view.
		return setupView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.i("Leon", getClass().getSimpleName() + "  onActivityCreated");
		// Runs after setupView has returned, so a subclass's initData can use the views created
		// there.
		initData();
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.i("Leon", getClass().getSimpleName() + "  onStart");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.i("Leon", getClass().getSimpleName() + "  onDestroy");
	}

	/** 默认空实现,可重写此方法 */
	public void onShow() {
	}

	/** 加载UI */
	public abstract View setupView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	/** 初始化数据 */
	public abstract void initData();

}
