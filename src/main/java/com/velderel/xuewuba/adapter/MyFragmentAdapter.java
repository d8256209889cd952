/*
 * Pages a ViewPager through the list of fragments given at construction, in list order.
 */
package com.velderel.xuewuba.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一组页面碎片的ViewPager适配器
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The list is held, not copied. It must not be null, and later edits change the pages.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
