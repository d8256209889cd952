package com.velderel.xuewuba.activity;

import com.velnoren.base.activity.BaseActivity;

/**
 * 修改性别
 *
 */
public class UpdateSexActivity extends BaseActivity {
}
