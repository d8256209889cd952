/*
 * Runs a full-screen welcome pager of four images with a row of indicator dots under it. onCreate
 * finds the views, builds one ImageView page and one dot for each entry in pics, hands the pages
 * to StartViewPagerAdapter and then registers the listeners. Each page change moves the dot
 * highlight. On the last page it reveals one of two button panels, chosen by whether the launching
 * intent carries a "flag" extra. Button clicks open the main or address screen or just close, and
 * the activity finishes after any click.
 */
package com.velderel.xuewuba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.service.BaseApplication;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.adapter.StartViewPagerAdapter;
import com.velderel.xuewuba.addressmanage.AboutAddressActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 欢迎界面
 *
 */
public class StartViewPagerActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private Button mBtnStart,mRegister;
	private Button zBtn_look;
	private LinearLayout ll_viewPager_look,ll_viewPager;
	private LinearLayout mLinearDots;
	private List<View> mViews;
	private List<ImageView> mDotList;
	/**
	 * Page images in display order; the length of this array fixes the number of pages and dots,
	 * so adding an entry adds both.
	 */
	private static final int[] pics = { R.drawable.start_view1,
			R.drawable.start_view2, R.drawable.start_view3,
			R.drawable.start_view4 };

	private StartViewPagerAdapter mAdatper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		BaseApplication.addActivity(this);
		// setupView must run before setData, which fills the lists and the dot row that setupView
		// creates; addListener comes last, once the pager has its adapter.
		setContentView(R.layout.start_viewpager);
		setupView();
		setData();
		addListener();
	}

	private void setupView() {
		mBtnStart = (Button) findViewById(R.id.btn_start_viewpager);
		mRegister=(Button) findViewById(R.id.btn_register_viewpager);
		zBtn_look=(Button) findViewById(R.id.zBtn_look);
		mViewPager = (ViewPager) findViewById(R.id.viewPager_start_viewpager);
		mLinearDots = (LinearLayout) findViewById(R.id.linearLayout_start_viewPager_dots);
		ll_viewPager=(LinearLayout) findViewById(R.id.ll_viewPager);
		ll_viewPager_look=(LinearLayout) findViewById(R.id.ll_viewPager_look);
		mViews = new ArrayList<View>();
		mDotList = new ArrayList<ImageView>();
	}

	private void setData() {
		ImageView iv = null;
		ImageView ivDot = null;
		LinearLayout.LayoutParams paramsDot = null;
		// One params object is shared by every page image, and weight 0 gives the images no extra
		// space.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0f);
		for (int i = 0; i < pics.length; i++) {
			iv = new ImageView(this);
			iv.setLayoutParams(params);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(pics[i]);
			mViews.add(iv);
			// 底部小点
			ivDot = new ImageView(this);
			// The int constructor means raw pixels: each dot is 16 by 16, with a 10 pixel left
			// margin and a 5 pixel right margin.
			paramsDot = new LinearLayout.LayoutParams(16, 16);
			paramsDot.setMargins(10, 0, 5, 0);
			ivDot.setLayoutParams(paramsDot);
			mLinearDots.addView(ivDot);
			mDotList.add(ivDot);
		}

		// The pager starts on page 0, so only the first dot begins as focused.
		for (int i = 0; i < mDotList.size(); i++) {
			if (i == 0) {
				mDotList.get(i).setImageResource(R.drawable.dot_focused);
			} else {
				mDotList.get(i).setImageResource(R.drawable.dot_normal);
			}
		}

		mAdatper = new StartViewPagerAdapter(mViews);
		mViewPager.setAdapter(mAdatper);

	}

	private void addListener() {
		mBtnStart.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		zBtn_look.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// 发现页面是滑动到第四页时候显示按钮
		if (position == mDotList.size() - 1) {
			// A non-null "flag" extra picks ll_viewPager_look; without it, ll_viewPager is shown.
			if (this.getIntent().getStringExtra("flag")!=null) {
				ll_viewPager_look.setVisibility(View.VISIBLE);
			}else {
				ll_viewPager.setVisibility(View.VISIBLE);
			}
			
		} else {
			ll_viewPager_look.setVisibility(View.GONE);
			ll_viewPager.setVisibility(View.GONE);
		}
		// Highlights only the dot whose index equals the selected page.
		for (int i = 0; i < mDotList.size(); i++) {
			if (position == i) {
				mDotList.get(i).setImageResource(R.drawable.dot_focused);
			} else {
				mDotList.get(i).setImageResource(R.drawable.dot_normal);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start_viewpager:
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.btn_register_viewpager:
			Intent intent = new Intent();
			intent.setClass(this, AboutAddressActivity.class);
			// AboutAddressActivity receives type "5" as a string extra.
			intent.putExtra("type", "5");
			startActivity(intent);
			break;
		case R.id.zBtn_look:
			finish();
			break;
		default:
			break;
		}
		// Runs after every branch, so the welcome screen closes whichever view was clicked,
		// including ids the switch does not match.
		finish();
	}

}
