/*
 * Base for map screens. onCreate sets the layout only when getContentView returns nonzero, then
 * creates a Handler whose messages go to this activity's handleMessage, and only then calls
 * initView for the map, so subclasses can already use mHandler inside initView.
 */
package com.velderel.xuewuba;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.amap.api.maps2d.MapView;

/**
 * 地图页面的基类：子类给出布局（0 为无）和地图控件，消息由子类的 handleMessage 处理
 */
public abstract class LocationMapActivity extends FragmentActivity implements Handler.Callback {

	protected MapView mMapView;
	protected Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getContentView() != 0) {
			setContentView(getContentView());
		}
		mHandler = new Handler(this);
		mMapView = initView(savedInstanceState);
	}

	protected abstract int getContentView();

	protected abstract MapView initView(Bundle savedInstanceState);
}
