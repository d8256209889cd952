/*
 * Shows a fixed suggestion with a tinted title and sample body text. setupView inflates the layout
 * once, caches it and injects the two TextViews, and initData then fills them, so initData depends
 * on setupView having run first.
 */
package com.velderel.xuewuba.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.velnoren.base.fragment.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;

public class NoPhotoFragment extends BaseFragment {
	View view;
    @ViewInject(R.id.noPhotoTitle)
    private TextView noPhotoTitle;
    @ViewInject(R.id.structContent)
    private TextView structContent;

	@Override
	public void initData() {
        noPhotoTitle.setText("建议您 下载APP    \"智能证件照\"    自行拍摄");
        // Color.rgb(111, 11, 32) builds an opaque color from these red, green and blue values.
        noPhotoTitle.setTextColor(Color.rgb(111, 11, 32));
        structContent.setText("我是测试内容");
	}


	@Override
	public View setupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A cached view still attached to a parent is detached and reused without reinjection. A
		// cached view without a parent is inflated and injected again.
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
				return view;
			}
		}

        view = inflater.inflate(R.layout.fragment_photo_no, null);
        ViewUtils.inject(this,view);
		return view;
	}
}
