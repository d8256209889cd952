package com.velderel.xuewuba.common.widget;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the errand screens that draw their own title bar in their layout.
 */
public class TranslucentBaseActivity extends FragmentActivity {
}
