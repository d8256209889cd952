package com.velderel.xuewuba.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.velderel.xuewuba.AppTest;
import com.velderel.xuewuba.aboutmoney.MyPlatformMoney;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.cloudprint.OrderManagerActivity;
import com.velderel.xuewuba.activity.onetheway.MyJobsActivity;
import com.velderel.xuewuba.activity.onetheway.MyRequestActivity;
import com.velderel.xuewuba.activity.personal.PersonCertificateActivity;
import com.velderel.xuewuba.secondhand.MreplySecondActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Issue 16 job 1: pushes delivered to the app's XG receiver. */
public class MessageReceiverTest extends AppTest {

    /** A push as the push service delivers it to the app. */
    public static Intent push(String type, String content, String customContent) {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName()).putExtra("type", type)
                .putExtra("title", "校园服务").putExtra("content", content).putExtra("custom_content", customContent);
    }

    static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** The screen the newest notification opens. */
    static Intent opens() {
        List<Notification> all = notifications();
        return shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
    }

    @Test
    public void notificationOpensTheScreenItsPushIdNames() {
        Object[][] cases = {{"1", MyRequestActivity.class}, {"4", MyJobsActivity.class}, {"3", MreplySecondActivity.class},
                {"10", OrderManagerActivity.class}, {"16", PersonCertificateActivity.class}, {"18", MyPlatformMoney.class},
                {"13", MainActivity.class}};
        int shown = 0;
        for (Object[] c : cases) {
            RuntimeEnvironment.getApplication().sendBroadcast(push("notification", "你有新的订单消息", "{\"xinggePushId\":\"" + c[0] + "\"}"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(++shown, notifications().size());
            assertEquals("id " + c[0], ((Class<?>) c[1]).getName(), opens().getComponent().getClassName());
        }
        assertEquals("1", opens().getStringExtra("pushcode"));
        // id 8 posts nothing
        RuntimeEnvironment.getApplication().sendBroadcast(push("notification", "静默", "{\"xinggePushId\":\"8\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, notifications().size());
    }
}
