/*
 * Tracks whether logs should go to the SD card or to internal memory by flipping CURR_LOG_TYPE on
 * media broadcasts: MEDIA_UNMOUNTED switches to memory, and any other action received switches
 * back to the SD card, with a debug log only when the value actually changes.
 */
package com.velnoren.base.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SDStateMonitorReceiver extends BroadcastReceiver {

    private static final String TAG = "LogService";

    private final int SDCARD_TYPE = 0;

    private final int MEMORY_TYPE = 1;

    /**
     * Starts at SDCARD_TYPE, so the first broadcast that changes anything is an unmount.
     */
    private int CURR_LOG_TYPE = SDCARD_TYPE;

    @Override
    public void onReceive(Context context, Intent i) {
        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(i.getAction())) {          
        	if (CURR_LOG_TYPE == SDCARD_TYPE) {
                Log.d(TAG, "SDcar is UNMOUNTED");
                CURR_LOG_TYPE = MEMORY_TYPE;
            }
        } else {
            // Every action other than MEDIA_UNMOUNTED lands here, so which broadcasts count as a
            // mount depends on the actions this receiver is registered for.
            if (CURR_LOG_TYPE == MEMORY_TYPE) {
                Log.d(TAG, "SDcar is MOUNTED");
                CURR_LOG_TYPE = SDCARD_TYPE;
            }
        }
    }

}
