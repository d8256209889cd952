/*
 * When built from XML, inflates the no-data layout into itself and starts the frame animation set
 * as the background of its loading_dog image; stop() halts it.
 */
package com.velderel.xuewuba.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velderel.xuewuba.R;

public class NoDataLayout extends RelativeLayout {

	private AnimationDrawable loading;
	ImageView loadingDog;

	public NoDataLayout(Context context) {
		super(context);
	}

	public NoDataLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.nodata_layout, this, true);
		loadingDog = (ImageView) findViewById(R.id.loading_dog);
		// The image background must be an AnimationDrawable or this cast throws; with the
		// one-argument constructor loading stays null.
		loading = (AnimationDrawable) loadingDog.getBackground();
		loading.start();
	}
	
	public void stop() {
		if(loading.isRunning()) {
			loading.stop();
		}
	}
}
