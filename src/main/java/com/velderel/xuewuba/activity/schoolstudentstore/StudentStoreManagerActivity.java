package com.velderel.xuewuba.activity.schoolstudentstore;

import android.os.Bundle;

import com.velnoren.base.activity.BaseActivity;
import com.velderel.xuewuba.R;

/**
 * 店铺管理（商品管理页的“店铺管理”进入）
 */
public class StudentStoreManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestNoTilteBar(false, true, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_store_simple);
        setTitle("店铺管理");
    }
}
