/*
 * Shows the size of the app cache directory. When the clear row is tapped, it wipes shared
 * preferences, internal cache, databases and files through CacheUtil, then shows the new size and
 * a success toast. Widget fields are filled by ViewUtils.inject in setupView, and initData relies
 * on them.
 */
package com.velderel.xuewuba.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnoren.base.fragment.BaseTitleFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.utils.CacheUtil;
import com.velnoren.base.util.DlgUtil;

public class FragmentClear extends BaseTitleFragment implements View.OnClickListener {
    
	View view;
	@ViewInject(R.id.cache_count)
	private TextView tvCache;
	@ViewInject(R.id.clearrlr)
	private RelativeLayout clear;
	
	@Override
	public void initData() {
		clear.setOnClickListener(this);
		try {
			// If the size string contains "Byte", that word is removed and "KB" appended, so a
			// returned "0.0Byte" is shown as "0.0KB"; any exception is printed and the label keeps
			// its layout text.
			String cacheSize = CacheUtil.getCacheSize(getActivity().getCacheDir());
			boolean IsContains = cacheSize.contains("Byte");
			if(IsContains){
				tvCache.setText(cacheSize.replace("Byte", "")+"KB");
			}else{
				tvCache.setText(cacheSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupTitle() {
		mTitleContent.setText("清除缓存");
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
		if(view!=null){
			ViewParent parent = view.getParent();
			if(parent instanceof ViewGroup){
				ViewGroup p=(ViewGroup) parent;
				p.removeView(view);
				return view;
			}
		}
		view = inflater.inflate(R.layout.fragment_clear, null);
		ViewUtils.inject(this,view);
		return view;
	}

	/**
	 * Handles only the clear row, the one view registered with this listener, so it does not check
	 * the view id.
	 */
	@Override
	public void onClick(View v) {	
		try {
			CacheUtil.cleanSharedPreference(getActivity().getApplicationContext());
			CacheUtil.cleanInternalCache(context);
			CacheUtil.cleanDatabases(context);
			CacheUtil.cleanFiles(context);
			String cacheSize = CacheUtil.getCacheSize(context.getCacheDir());
			tvCache.setText(cacheSize.replace("Byte", ""));
			DlgUtil.showStringToast(getActivity(), "缓存清理成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
