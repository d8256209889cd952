package com.velderel.xuewuba.activity;

import com.velnoren.base.activity.BaseActivity;

/**
 * 修改学校
 *
 */
public class UpdateCollegeActivity extends BaseActivity {
}
