/*
 * Listens for broadcasts carrying one custom action. For a matching intent it reads the "latitude"
 * and "longitude" string extras, joins them into one string and passes it to the registered
 * BRInteraction callback. setBRInteractionListener must be called before a matching broadcast
 * arrives, or the callback call fails on a null reference.
 */
package com.velderel.xuewuba;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JRLocationReceiver extends BroadcastReceiver {
    private String INTENT_ACTION_UPDATE_DATA = "woqunimade";
    /**
     * Keeps only the most recent joined value, overwritten on each matching broadcast.
     */
    String latAndLng;
    private BRInteraction brInteraction;

    public interface BRInteraction{
        void setLocation(String latAndLng);
    }

    private void disposeUpdateDataAction(Context con, Intent intent) {
        String latitude = intent.getStringExtra("latitude");
        String longitude = intent.getStringExtra("longitude");
        Log.i("DevLog","latitude=="+latitude);
        Log.i("DevLog","longitude=="+longitude);
        // Longitude comes first, so latitude "30.5" and longitude "114.3" give "114.3,30.5". A
        // missing extra is null and appears as the text "null".
        latAndLng = longitude + "," + latitude;
        brInteraction.setLocation(latAndLng);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or one with any other action, is ignored without calling the callback.
        if (intent!=null) {
            if (INTENT_ACTION_UPDATE_DATA.equals(intent.getAction())){// 根据Action名称，更新不同的广播内容
                disposeUpdateDataAction(context, intent);
            }
        }
    }

    /**
     * Replaces any earlier listener, so only the last one set receives locations.
     */
    public void setBRInteractionListener(BRInteraction brInteraction){
        this.brInteraction = brInteraction;
    }
}
