/*
 * Extends LocationMapActivity with every override empty: layout id 0, no MapView (null), clicks
 * ignored, and handleMessage returning false so each message is reported as unhandled.
 */
package com.velderel.xuewuba;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.amap.api.maps2d.MapView;

public class RealTimeLocationActivity extends LocationMapActivity implements View.OnClickListener {
    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected MapView initView(Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
