/*
 * Shows a static about screen with three tappable rows: one opens StartViewPagerActivity with the
 * extra flag "2", one asks for confirmation and then opens a chat link, and one asks for
 * confirmation and then places a phone call. setupView builds the title and inflates or reuses the
 * layout into the shared view field, and initData then looks up the widgets from that view and
 * wires their listeners, so setupView must run before initData.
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

public class FragmentAboutUs extends BaseTitleFragment {
    private TextView tv_about;
    View view;
    private RelativeLayout kefu;
    private RelativeLayout phone;
    private LinearLayout image_welcome;

	@Override
	public void initData() {
		// Dereferences view, so this throws if setupView has not assigned it yet.
		tv_about = (TextView) view.findViewById(R.id.tv_about);
		kefu = (RelativeLayout) view.findViewById(R.id.kefu);
		phone = (RelativeLayout) view.findViewById(R.id.phone);
        image_welcome=(LinearLayout)view.findViewById(R.id.image_welcome);
        image_welcome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), StartViewPagerActivity.class);
                intent.putExtra("flag","2");
                startActivity(intent);
            }
        });
        tv_about.setText("示例企业，成立于2015年10月10日，是一家具有新生活力的,专注于校园服务的互联网公司，为大学生提供便捷服务，公司的服务宗旨是将客户的体验做到极致，把客户的满意度最大化。创始团队由华桥外院学生组成。");
		kefu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chat link is opened only from the OKCallback, that is after the user
				// confirms in the dialog.
				Dialog confirm = new ConfirmDialog(getActivity(), "咨询QQ客服？",
						"确定", new ConfirmDialog.OKCallback() {

							@Override
							public void execute() {
								String url = "mqqwpa://im/chat?chat_type=wpa&uin="+"123456789"+"&version=1";
								try {
									startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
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
				Dialog confirm = new ConfirmDialog(getActivity(), "拨打客服电话？", "确定", new ConfirmDialog.OKCallback() {
					
					@Override
					public void execute() {
						// The CALL action places the call directly instead of opening the dialer
						// with the number filled in.
						Intent intent=new Intent("android.intent.action.CALL");
						intent.setData(Uri.parse("tel:13000000000"));
						getActivity().startActivity(intent);
					}
				});
				confirm.show();
			}
		});

	}

	private void setupTitle() {
		mTitleContent.setText("关于我们");
		mTitleBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	@Override
	public View setupView(LayoutInflater inflater, ViewGroup parnt) {
		setupTitle();
		// A View can have only one parent, so a cached view still attached to an earlier container
		// is detached before it is returned for reuse; a cached view with no parent falls through
		// and a fresh layout is inflated.
		if(view!=null){
			ViewParent parent = view.getParent();
			if(parent instanceof ViewGroup){
				ViewGroup p=(ViewGroup) parent;
				p.removeView(view);
				return view;
			}
		}
        // Inflated with a null root, so the view is not attached here and the container that later
        // adds it supplies its layout params.
        view = inflater.inflate(R.layout.fragment_about_us, null);
		return view;
	}
}
