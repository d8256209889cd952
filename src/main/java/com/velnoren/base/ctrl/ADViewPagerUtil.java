/*
 * Fills an ad ViewPager with one full-size ImageView per ad, adds a row of small indicator dots,
 * and advances the pager every two seconds. The constructors look up the pager and the dot
 * container in the activity. initViewPager then builds the views, installs a Handler and starts a
 * background thread that posts the next page index, which the Handler applies on the thread that
 * created it. When a PagerAdapter is passed in, it replaces the default ADViewPagerAdapter, but
 * the auto-scroll page count still comes from the number of ads.
 */
package com.velnoren.base.ctrl;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnoren.base.ctrl.adapter.ADViewPagerAdapter;
import com.velnoren.base.db.ADbarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ADViewPagerUtil 用于广告列表，将ADbarInfo中的广告加载到AD区并自动滚动，需传入activity、ViewPager的ID和显示点的轮廓的ID
 */
public class ADViewPagerUtil {
	private Activity mActivity;
	private int mCurrentPage = 0;
	private ViewPager mViewPager;
	private PagerAdapter mPagerAdapter;
	private List<ImageView> mViews;
	private List<ImageView> mPages;
	private LinearLayout mLinearLayout;
	private Handler mHandler;
	/**
	 * 构造调用函数
	 * @param activity 当前的activity
	 * @param viewpagerid viewpage的id
	 * @param LinearLayoutid 显示点的轮廓id
	 */
	public ADViewPagerUtil(Activity activity, int viewpagerid,int LinearLayoutid){
		this.mActivity = activity;
		// With a null activity the views stay null, and initViewPager then returns without doing
		// anything.
		if(mActivity != null){
			mViewPager = (ViewPager) activity.findViewById(viewpagerid);
			mLinearLayout = (LinearLayout) mActivity.findViewById(LinearLayoutid); 
		}
	}
	/**
	 * 构造调用函数利用自定义方法加载
	 * @param activity 当前的activity
	 * @param viewpagerid viewpage的id
	 * @param LinearLayoutid 显示点的轮廓id
	 * @param pagerAdapter 自定义适配器
	 */
	public ADViewPagerUtil(Activity activity, int viewpagerid,int LinearLayoutid,PagerAdapter pagerAdapter){
		this.mActivity = activity;
		this.mPagerAdapter = pagerAdapter;
		if(mActivity != null){
			mViewPager = (ViewPager) activity.findViewById(viewpagerid);
			mLinearLayout = (LinearLayout) mActivity.findViewById(LinearLayoutid); 
		}
	}
	/**
	 * 加载ADbar中的图片，设置自动滚动
	 */
	@SuppressWarnings("deprecation")
	public void initViewPager(List<ADbarInfo> ADinfos){
		if(mActivity == null || mViewPager == null || mLinearLayout == null)
			return;
		// Creates one full-size page image and one dot per ad. Old dots are removed from the layout
		// before the new ones are added.
		AddImgView(ADinfos.size());
		mViewPager.setOnPageChangeListener(new ADOnPageChangeListener());
		// Created with no Looper argument, so it binds to the calling thread's Looper.
		// initViewPager must run on a thread that has one, such as the main thread, and
		// setCurrentItem then runs there rather than on the worker thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mViewPager.setCurrentItem(msg.what);
				super.handleMessage(msg);
			}
		};
		
		// The thread starts before the adapter is set; its first message only comes after a 2000
		// ms sleep.
		new Thread(new MyRunnable()).start();
		if(mPagerAdapter == null)
			mViewPager.setAdapter(new ADViewPagerAdapter(mViews,mActivity,ADinfos));
		else
			mViewPager.setAdapter(mPagerAdapter);
	}

	/**
	 * 滚动的方法
	 */
	public class MyRunnable implements Runnable {
		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(2000);
					// mCurrentPage is advanced only here, so a manual swipe does not change the
					// next auto-scroll target.
					mCurrentPage++;
					// The index runs from 0 to size - 1. With 3 ads the pages sent are 1, 2,
					// 0, 1, and so on.
					if (mCurrentPage >= mViews.size()) {
						mCurrentPage = 0;
					}
					// The message's what field carries the page index; with no ads, every message
					// is 0.
					mHandler.sendEmptyMessage(mCurrentPage);
				} catch (InterruptedException e) {
					// An interrupt is printed and the loop carries on with the next sleep.
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 页面切换监听
	 */
	public class ADOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < mPages.size(); i++) {
			}
		}
	}
	
	/**
	 * 加载图片
	 * @param size 图片的长度（个数）
	 */
	private void AddImgView(int size){
		// Both lists are recreated on every call, so views from an earlier call are dropped. Each
		// dot is a fixed 16 by 16 pixels with a 10-pixel left margin and a 5-pixel right margin.
		mViews = new ArrayList<ImageView>();
		mPages = new ArrayList<ImageView>();
		mLinearLayout.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView ivBG = new ImageView(mActivity);
			LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			ivBG.setScaleType(ImageView.ScaleType.FIT_XY);
			ivBG.setLayoutParams(paramsImg);
			mViews.add(ivBG);
			ImageView iv = new ImageView(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
			params.setMargins(10, 0, 5, 0);
			iv.setLayoutParams(params);
			mLinearLayout.addView(iv);
			mPages.add(iv);
		}

		
	}
}
