/*
 * Shows an about page whose rows open a welcome pager, a chat link or a phone call, with the last
 * two behind a ConfirmDialog. setupView inflates the layout once and keeps it in the view field.
 * initData then finds every child in that view, so setupView must run before initData. Each
 * listener is attached once per initData call.
 */
package com.velderel.xuewuba.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnoren.base.fragment.BaseTitleFragment;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.StartViewPagerActivity;
import com.velderel.xuewuba.common.widget.ConfirmDialog;

public class AboutUsFragment extends BaseTitleFragment {
private TextView tv_about;
	/**
	 * Holds the inflated layout across setupView calls, so the fragment reuses one view tree
	 * instead of inflating a new one each time.
	 */
	View view;
	private RelativeLayout kefu;
	private RelativeLayout phone;
	private LinearLayout image_welcome;
	@Override
	public void initData() {
		tv_about=(TextView) view.findViewById(R.id.tv_about);
		kefu = (RelativeLayout) view.findViewById(R.id.kefu);
		phone = (RelativeLayout) view.findViewById(R.id.phone);
		image_welcome=(LinearLayout) view.findViewById(R.id.image_welcome);
		image_welcome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), StartViewPagerActivity.class);
				// The welcome row starts StartViewPagerActivity with the string extra flag set to
				// "2", which that activity reads to choose its mode.
				intent.putExtra("flag", "2");
				startActivity(intent);
			}
		});
		tv_about.setText("示例公司，成立于2015年10月10日，是一家具有新生活力的,专注于校园服务的互联网公司，为大学生提供便捷服务，公司的服务宗旨是将客户的体验做到极致，把客户的满意度最大化。创始团队由华桥外院学生组成。");
		kefu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog confirm = new ConfirmDialog(getActivity(), "咨询QQ客服？", "确定",
						new ConfirmDialog.OKCallback() {
							@Override
							public void execute() {
								String url = "mqqwpa://im/chat?chat_type=wpa&uin=10000000&version=1";
								try {
									startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse(url)));
								} catch (ActivityNotFoundException e) {
									// No app on this device handles the chat link.
								}
							}
						});
				confirm.show();
			}
		});
		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog confirm = new ConfirmDialog(getActivity(), "拨打客服电话？", "确定",
						new ConfirmDialog.OKCallback() {
							@Override
							public void execute() {
								// ACTION_CALL places the call directly rather than opening the
								// dialer, which on Android needs the CALL_PHONE permission.
								Intent intent = new Intent(Intent.ACTION_CALL);
								Uri data = Uri.parse("tel:" + "13000000000");
								intent.setData(data);
								getActivity().startActivity(intent);
							}
						});
				confirm.show();
			}
		});

	}

	private void setupTitle() {
		title_tv.setText("关于我们");
		title_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	@Override
	public View setupView(LayoutInflater inflater, ViewGroup parnt) {
		setupTitle();
		// A view still attached to an old parent is detached and returned as is. A cached view
		// with no parent falls through and is replaced by a fresh inflation.
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
				return view;
			}
		}
		// Inflating with a null root means no parent layout params are applied at this point.
		view = inflater.inflate(R.layout.fragment_about_us, null);
		return view;
	}
}
