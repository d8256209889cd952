/*
 * A Fragment base that inflates a shared title-bar layout and stores its views in public fields.
 * It then asks the subclass for its content through setupView and adds that view to the content
 * container at full size. initData runs from onActivityCreated, once the view exists. context is
 * the host activity, set in onCreate.
 */
package com.velnoren.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderel.xuewuba.R;

/**
 * A fragment under a title bar (back button, title, two right images); the subclass view goes
 * beneath it. The title views exist before setupView runs.
 */
public abstract class BaseTitleFragment extends Fragment {
	public Context context;
	public RelativeLayout mTitlebarRelativeLayout;
	public View mTitleBtnBack;
	public TextView mTitleContent;
	public ImageView mMitleImageViewRight;
	public ImageView mTitleImageViewRightDeputy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Not attached to container; the fragment manager attaches the returned root itself.
		View root = inflater.inflate(R.layout.base_title_fragment, container, false);
		mTitlebarRelativeLayout = (RelativeLayout) root.findViewById(R.id.common_title_bar);
		mTitleBtnBack = root.findViewById(R.id.common_title_btn_back);
		mTitleContent = (TextView) root.findViewById(R.id.common_title_tv);
		mMitleImageViewRight = (ImageView) root.findViewById(R.id.common_title_iv_right);
		mTitleImageViewRightDeputy = (ImageView) root.findViewById(R.id.common_title_iv_right_deputy);
		ViewGroup content = (ViewGroup) root.findViewById(R.id.common_title_content);
		// setupView receives the content container and may use it as the inflate parent. Returning
		// null leaves the area under the title bar empty.
		View view = setupView(inflater, content);
		if (view != null) {
			// addView throws for a child that already has a parent, so any current parent drops it
			// first.
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
			content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/** 加载标题下的UI */
	public abstract View setupView(LayoutInflater inflater, ViewGroup container);

	/** 初始化数据 */
	public abstract void initData();
}
