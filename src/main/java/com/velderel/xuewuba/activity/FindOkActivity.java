/*
 * Only shows the findpwd_activity layout; it has no fields, listeners or requests of its own.
 */
package com.velderel.xuewuba.activity;

import android.app.Activity;
import android.os.Bundle;

import com.velderel.xuewuba.R;

/**
 * 重置密码
 *
 */
public class FindOkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpwd_activity);
	}
}
