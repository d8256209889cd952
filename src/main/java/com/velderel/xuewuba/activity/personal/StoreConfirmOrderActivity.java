/*
 * Shows the order confirmation layout; onCreate only sets the content view and attaches no data or
 * listeners.
 */
package com.velderel.xuewuba.activity.personal;

import android.os.Bundle;

import com.velnoren.base.activity.BaseActivity;
import com.velderel.xuewuba.R;

/**
 * 确认订单
 */

public class StoreConfirmOrderActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_confirm_order);
    }
}
