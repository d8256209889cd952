/*
 * Feeds a ViewPager with one MessFragment per page, taken in order from the list the caller passes
 * to setFragment.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带饭页面的食堂分页：每个食堂楼宇一页 MessFragment
 */
public class OneTheWayRicePagerAdapter extends FragmentPagerAdapter {

	private List<MessFragment> fragments = new ArrayList<MessFragment>();

	public OneTheWayRicePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * The list is held, not copied. The pager sees a new or edited list only after it is told its
	 * data changed.
	 */
	public void setFragment(List<MessFragment> fragments) {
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
