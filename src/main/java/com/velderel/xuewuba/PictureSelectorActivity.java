/*
 * Activity whose creation only sets the xconversationlist layout as its content, adding nothing
 * else to FragmentActivity.
 */
package com.velderel.xuewuba;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class PictureSelectorActivity extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xconversationlist);

	}
}
