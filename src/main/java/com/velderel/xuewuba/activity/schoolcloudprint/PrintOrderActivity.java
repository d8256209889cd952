/*
 * Shows the print order layout, using the base activity's title-bar options and view injection;
 * onCreate sets no title text.
 */
package com.velderel.xuewuba.activity.schoolcloudprint;

import android.os.Bundle;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.service.BaseApplication;
import com.lidroid.xutils.ViewUtils;
import com.velderel.xuewuba.R;

public class PrintOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.addActivity(this);
        requestNoTilteBar(false, true, true);
        setContentView(R.layout.activity_print_order);
        ViewUtils.inject(this);
    }

    private void setupTitle() {
        super.setTitle("云印店申请");
    }
}
