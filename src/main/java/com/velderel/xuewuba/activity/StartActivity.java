/*
 * Splash screen that sets up the shared ImageLoader and, when started with the MAIN action, waits
 * one second before routing. On the first launch (stored count 0) it stores count 1 and opens
 * StartViewPagerActivity; later launches open MainActivity. Either way the splash then finishes
 * itself. Pending delayed work is cleared in onDestroy, so a closed splash starts no other screen.
 */
package com.velderel.xuewuba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.velderel.xuewuba.R;

/**
 * 启动页面
 */
public class StartActivity extends BaseActivity {

	private int count;

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.addActivity(this);
		setContentView(R.layout.activity_start);
		initImageLoader(this);
		// count is read before the delay but only saved inside the runnable, so the first launch
		// is recorded only when routing actually runs.
		count = PreferenceUtil.getInt("count", 0);
		// Any other launch action shows the layout without posting any routing.
		if ("android.intent.action.MAIN".equals(getIntent().getAction())) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (count == 0) {
						PreferenceUtil.putInt("count", ++count);
						startActivity(new Intent(StartActivity.this,
                                StartViewPagerActivity.class));
						finish();
					}else{
						startActivity(new Intent(StartActivity.this,
                                MainActivity.class));
						finish();
					}
				}
			}, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Sets up the singleton ImageLoader with memory and disc caching by default, five threads at
	 * slightly lowered priority, last-in-first-out task order and a 2 MB LRU memory cache; this
	 * has to run before images are displayed.
	 */
	protected static void initImageLoader(Context context) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSizePercentage(13)
				.defaultDisplayImageOptions(defaultOptions).writeDebugLogs()
				.build();

		ImageLoader.getInstance().init(config);
	}

}
