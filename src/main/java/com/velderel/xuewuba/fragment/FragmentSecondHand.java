/*
 * A title fragment whose setupView returns null and whose initData and onClick do nothing, so it
 * adds no content or behaviour of its own.
 */
package com.velderel.xuewuba.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnoren.base.fragment.BaseTitleFragment;

/**
 * 二手市场
 */
public class FragmentSecondHand extends BaseTitleFragment implements View.OnClickListener{

	@Override
	public View setupView(LayoutInflater inflater, ViewGroup parnt) {
		return null;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

}
