/* Stand-in for the XG push SDK (com.tencent.android.tpush): registers the device for pushes (a token kept in the
 * app's preferences, reported to the app's receiver) and keeps the app's notification callback. */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
    static volatile XGPushNotifactionCallback callback;

    public static void setNotifactionCallback(XGPushNotifactionCallback notifactionCallback) {
        callback = notifactionCallback;
    }

    public static void registerPush(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences sp = app.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        Intent result = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        result.setPackage(app.getPackageName());
        result.putExtra("feedback", "register");
        result.putExtra("errorCode", XGPushBaseReceiver.SUCCESS);
        result.putExtra("token", token);
        app.sendBroadcast(result);
    }
}
