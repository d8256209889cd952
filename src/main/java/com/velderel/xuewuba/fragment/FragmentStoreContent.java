/*
 * Hosts three tab pages in a ViewPager, each backed by a TabController, and switches pages when a
 * RadioGroup button is checked. initData builds the controller list in a fixed order (store,
 * student store, secondhand), and that order must match the indices 0 to 2 used by the radio
 * listener and the adapter positions. When the pager creates a page, the adapter adds that
 * controller's root view and calls its initData. Activity results and resume events go to every
 * controller, while key presses go only to the page currently shown. The bell icon becomes visible
 * only when the secondhand button is checked, and tapping it opens the message activity.
 */
package com.velderel.xuewuba.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.velnoren.base.fragment.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.controller.SecondhandController;
import com.velderel.xuewuba.controller.StoreController;
import com.velderel.xuewuba.controller.StudentStoreController;
import com.velderel.xuewuba.controller.TabController;
import com.velderel.xuewuba.secondhand.MreplySecondActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentStoreContent extends BaseFragment {

	/**
	 * These three fields are filled by ViewUtils.inject in setupView and stay null until that
	 * call, so initData depends on setupView having run first.
	 */
	@ViewInject(R.id.content_pager)
	private ViewPager mpager;
	@ViewInject(R.id.store_table)
	private RadioGroup mRadioGroup;
	@ViewInject(R.id.ziv_lingdang)
	private ImageView ziv_lingdang;
	/**
	 * 数据集合
	 */
	private List<TabController> mPagerDatas;

	@Override
	public View setupView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with a null parent, so no layout params come from a container. The
		// inject call must follow so the annotated fields bind to views in this tree.
		View view = View.inflate(context, R.layout.store_content, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initData() {
		// The order of these additions sets the page indices: 0 is store, 1 is student store, 2 is
		// secondhand. The radio listener and onKeyDown both depend on this order.
		mPagerDatas = new ArrayList<TabController>();
		mPagerDatas.add(new StoreController(context));
		mPagerDatas.add(new StudentStoreController(context));
		mPagerDatas.add(new SecondhandController(context));
		// The adapter is set only after the list is filled, because getCount reads mPagerDatas.
		mpager.setAdapter(new ContentPagerAdapter());
		ziv_lingdang.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent_xiaoxi = new Intent(context,
						MreplySecondActivity.class);
				context.startActivity(intent_xiaoxi);
			}
			
		});

		// 设置默认选中的RadioButton
		mRadioGroup.check(R.id.rb_store);
		// Maps the checked button to a page index and toggles the bell. For example, checking
		// rb_secondhand sets num to 2, shows the bell and scrolls the pager smoothly to the third
		// controller's view.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int num = -1;
				switch (checkedId) {
				case R.id.rb_store:
					num = 0;
					ziv_lingdang.setVisibility(View.GONE);
					break;
				case R.id.rb_student_shop:
					ziv_lingdang.setVisibility(View.GONE);
					num = 1;
					break;
				case R.id.rb_secondhand:
					ziv_lingdang.setVisibility(View.VISIBLE);
					num = 2;
					break;
				}
				mpager.setCurrentItem(num, true);// 设置viewPager的条目切换
			}
		});
	}

	/** MainActivity转发：选学校等页面结果交给各页 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (TabController controller : mPagerDatas) {
			controller.performActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// All three controllers are resumed, not only the visible one.
		for (TabController controller : mPagerDatas) {
			controller.performResume();
		}
	}

	/** MainActivity转发：返回键先交给当前页（商城网页后退） */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Delegates to the controller at the pager's current index and passes its boolean back
		// unchanged to the caller.
		return mPagerDatas.get(mpager.getCurrentItem()).onKeyDown(keyCode, event);
	}

	/**
	 * @Description: ViewPager加载使用的适配器
	 */
	class ContentPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Returns 0 while the list is still null, which is before initData runs.
			return mPagerDatas != null ? mPagerDatas.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// ViewPager re-instantiates a page after destroyItem removes it, so
			// controller.initData can run more than once for the same controller.
			TabController controller = mPagerDatas.get(position);
			View view = controller.getRootView();
			container.addView(view);
			controller.initData();
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key is the view itself, so this check is an identity comparison.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the controller and its root view stay in mPagerDatas and are
			// reused when the page returns.
			container.removeView((View) object);
		}
	}

}
