package com.velderel.xuewuba.activity;

import com.velnoren.base.activity.BaseActivity;

/**
 * 修改班级
 *
 */
public class UpdateClassActivity extends BaseActivity {
}
