/* Stand-in for the XG push SDK (com.tencent.android.tpush): the app's push receiver base. The push service reaches
 * the app by broadcasts to this receiver (registered in the manifest for the two actions below): a pushed
 * notification is first handed to the callback set with XGPushManager.setNotifactionCallback and then reported as
 * shown; a text message, and the results of registering, tagging and clicking, go to their callbacks. */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final int SUCCESS = 0;

    /** A pushed message; extras: type ("notification" or "text"), title, content, custom_content. */
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    /** A result; extras: feedback ("register", "unregister", "set_tag", "delete_tag", "click"), errorCode, token,
     * tagName, actionType, custom_content. */
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String custom = intent.getStringExtra("custom_content");
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            if ("text".equals(intent.getStringExtra("type"))) {
                onTextMessage(context, new XGPushTextMessage(title, content, custom));
            } else {
                XGPushNotifactionCallback callback = XGPushManager.callback;
                if (callback != null) {
                    callback.handleNotify(new XGNotifaction(title, content, custom));
                }
                onNotifactionShowedResult(context, new XGPushShowedResult(title, content, custom));
            }
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            String feedback = intent.getStringExtra("feedback");
            int errorCode = intent.getIntExtra("errorCode", SUCCESS);
            if ("register".equals(feedback)) {
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
            } else if ("unregister".equals(feedback)) {
                onUnregisterResult(context, errorCode);
            } else if ("set_tag".equals(feedback)) {
                onSetTagResult(context, errorCode, intent.getStringExtra("tagName"));
            } else if ("delete_tag".equals(feedback)) {
                onDeleteTagResult(context, errorCode, intent.getStringExtra("tagName"));
            } else if ("click".equals(feedback)) {
                onNotifactionClickedResult(context, new XGPushClickedResult(intent.getLongExtra("actionType", 0L), custom));
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
