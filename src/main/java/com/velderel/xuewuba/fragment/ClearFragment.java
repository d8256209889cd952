/*
 * Shows the size of the app's cache directory, and on tap clears shared preferences, the internal
 * cache, the databases and the files, then shows the new size. Fields are filled by
 * ViewUtils.inject in setupView, so initData, which uses them, depends on setupView having run
 * first.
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

public class ClearFragment extends BaseTitleFragment implements View.OnClickListener {
	View view;
	@ViewInject(R.id.clearrlr)
	private RelativeLayout clear;
	@ViewInject(R.id.cache_count)
	private TextView tvCache;

	@Override
	public void initData() {

		clear.setOnClickListener(this);
		try {
			String cacheSize = CacheUtil.getCacheSize(getActivity().getCacheDir());
			boolean IsContains = cacheSize.contains("Byte");
			// A size string containing "Byte" has that unit removed and "KB" appended, so
			// "512Byte" is shown as "512KB". Any other string is shown unchanged.
			if (IsContains) {
				tvCache.setText(cacheSize.replace("Byte", "") + "KB");
			} else {
				tvCache.setText(cacheSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setupTitle() {
		title_tv.setText("清除缓存");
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
		// A reused view skips ViewUtils.inject, because the fields still point to the views from
		// the first injection.
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
				return view;
			}
		}
		view = inflater.inflate(R.layout.fragment_clear, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onClick(View v) {

		try {

			// The size is measured again only after all four clear steps. An exception in any step
			// skips both the label update and the success toast.
			CacheUtil.cleanSharedPreference(getActivity().getApplicationContext());
			CacheUtil.cleanInternalCache(context);
			CacheUtil.cleanDatabases(context);
			CacheUtil.cleanFiles(context);
			String cacheSize = CacheUtil.getCacheSize(context.getCacheDir());
			// Here only "Byte" is removed and no unit is added, unlike in initData.
			tvCache.setText(cacheSize.replace("Byte", ""));
			DlgUtil.showStringToast(getActivity(), "缓存清理成功");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
