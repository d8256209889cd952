package com.velderel.xuewuba;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

/**
 * Shows the picture at the "url" extra over the whole screen; a tap closes it.
 */
public class SeePhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setBackgroundColor(0xFF000000);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(image);
		new BitmapUtils(this).display(image, getIntent().getStringExtra("url"));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
