/*
 * Shows a fixed layout titled for opening a shop, with no data or actions of its own.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import android.os.Bundle;

import com.velnoren.base.activity.BaseActivity;
import com.velderel.xuewuba.R;

/**
 * 申请开店（还没有店铺的用户进入）
 */
public class StudentStoreApplyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title bar options are requested before super.onCreate and setContentView.
        requestNoTilteBar(false, true, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_store_simple);
        setTitle("申请开店");
    }
}
