/* Stand-in for the XG push SDK (com.tencent.android.tpush): the app's in-process notification callback. */
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {
    void handleNotify(XGNotifaction xGNotifaction);
}
