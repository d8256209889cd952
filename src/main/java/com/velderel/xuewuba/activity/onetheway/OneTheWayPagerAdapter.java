package com.velderel.xuewuba.activity.onetheway;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velderel.xuewuba.xMainActivity;

import java.util.ArrayList;

/**
 * The errand board's pages: xMainActivity's fragment pager adapter over the category pages.
 */
public class OneTheWayPagerAdapter extends xMainActivity.MyFragmentPagerAdapter {

	public OneTheWayPagerAdapter(FragmentManager fm, ArrayList<OneTheWayTypeFragment> list) {
		super(fm, new ArrayList<Fragment>(list));
	}
}
