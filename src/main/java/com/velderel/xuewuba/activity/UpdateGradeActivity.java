package com.velderel.xuewuba.activity;

import com.velnoren.base.activity.BaseActivity;

/**
 * 修改年级
 *
 */
public class UpdateGradeActivity extends BaseActivity {
}
