/*
 * Shows a list of image URLs full-screen in a ViewPager built in code over a black FrameLayout,
 * with an "n/total" label at the bottom. onCreate reads the extras, builds the views, attaches
 * ImageAdapter and then jumps to the requested page. Both the page-change listener and the call
 * right after the jump update the label through showIndicator. Each page is a plain ImageView
 * filled by Universal Image Loader, and tapping any page finishes the activity.
 */
package org.taptwo.android.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片浏览：extra "image_urls" 为图片地址，"image_index" 为先显示的一张；点击图片返回
 */
public class ImagePagerActivity extends FragmentActivity {

	private ArrayList<String> mUrls;
	private TextView mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrls = getIntent().getStringArrayListExtra("image_urls");
		// A missing extra becomes an empty list, so getCount and showIndicator never see null. The
		// pager then has no pages and the label stays blank.
		if (mUrls == null) {
			mUrls = new ArrayList<String>();
		}
		int index = getIntent().getIntExtra("image_index", 0);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mIndicator = new TextView(this);
		mIndicator.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// This converts 20 dp to pixels. On a density 2.0 screen the label sits 40 px above the
		// bottom edge.
		lp.bottomMargin = (int) (20 * getResources().getDisplayMetrics().density);
		root.addView(mIndicator, lp);
		setContentView(root);

		pager.setAdapter(new ImageAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// ViewPager clamps an out-of-range index. Asking for the page already shown fires no
		// selection event, so the label is then set from the page actually current.
		pager.setCurrentItem(index);
		showIndicator(pager.getCurrentItem());
	}

	private void showIndicator(int position) {
		// Positions are zero-based, so page 0 of 5 shows "1/5".
		mIndicator.setText(mUrls.isEmpty() ? "" : (position + 1) + "/" + mUrls.size());
	}

	private class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ImagePagerActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(mUrls.get(position), image);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
