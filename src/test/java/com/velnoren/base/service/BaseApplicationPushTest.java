/*
 * Tests of the app's push callback, which broadcast push intents built by MessageReceiverTest.push
 * and check what they change. One test makes the request list the top task with onTop and expects
 * an order push to make it fetch its records again. The other checks that a find-helper push lands
 * in NDGC's unread queue and raises the stored large-message count. It also checks that a push
 * whose member id is the signed-in user's own is not queued, and that the board shows the queued
 * text when opened.
 */
package com.velnoren.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.example.findhelper.volley.MyPreference;
import com.velderel.xuewuba.AppTest;
import com.velderel.xuewuba.ChatInfo;
import com.velderel.xuewuba.NDGC;
import com.velderel.xuewuba.xMainActivity;
import com.velderel.xuewuba.activity.onetheway.MyRequestActivity;
import com.velderel.xuewuba.common.MessageReceiverTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The app's in-process push callback (BaseApplication). */
public class BaseApplicationPushTest extends AppTest {

    /**
     * Replaces the ActivityManager's running tasks with a single task whose top activity is the
     * given class. Code asking which screen is in front then sees that class.
     */
    private void onTop(Class<?> activity) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void orderPushRefreshesTheOpenRequestList() {
        signIn("13800000009", "abc123");
        launch(MyRequestActivity.class, null);
        // The first fetch comes from the activity's start, and settle lets it finish. The push
        // must then raise the request count from 1 to 2.
        waitFor(() -> requests("/onTheWayRecord/appObtainOnTheWayRecord") == 1);
        settle();
        onTop(MyRequestActivity.class);
        RuntimeEnvironment.getApplication().sendBroadcast(MessageReceiverTest.push("notification", "您发的订单已被抢。",
                "{\"xinggePushId\":\"1\",\"rob_order_msg_title\":\"抢单\",\"orderNo\":\"OTW1\"}"));
        waitFor(() -> requests("/onTheWayRecord/appObtainOnTheWayRecord") == 2);
    }

    @Test
    public void findHelperPushIsQueuedForTheBoard() {
        signIn("13800000009", "abc123");
        // NDGC is a singleton, so its queue is cleared first. get(0) below then reads this push.
        NDGC.getSingleton().clearNdgc_Unread_message();
        RuntimeEnvironment.getApplication().sendBroadcast(MessageReceiverTest.push("notification", "有人一起拼车去火车站吗",
                "{\"xinggePushId\":\"8\",\"seekHelper_realTime_memberId\":\"77\",\"seekHelper_realTime_memberNickName\":\"小张\","
                        + "\"seekHelper_realTime_seekHelperId\":\"5\",\"seekHelper_realTime_contentClassify\":\"pinche\","
                        + "\"seekHelper_realTime_isAnonymous\":0,\"seekHelper_realTime_convertPublishTime\":\"10:20\"}"));
        // Idling runs the main-looper work the broadcast posted, so the receiver's effects are
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MyPreference.getInstance(RuntimeEnvironment.getApplication()).getNumMessageLargeSet());
        ChatInfo queued = NDGC.getSingleton().getNdgc_Unread_message().get(0);
        assertEquals("有人一起拼车去火车站吗", queued.content);
        // The group id is built from seekHelper_realTime_seekHelperId ("5").
        assertEquals("seekHelperGroupId_5", queued.GroupId);
        assertEquals("pinche", queued.businessType);
        // the sender's own pushes are not queued
        RuntimeEnvironment.getApplication().sendBroadcast(MessageReceiverTest.push("notification", "我自己发的",
                "{\"xinggePushId\":\"8\",\"seekHelper_realTime_memberId\":\"" + com.velnoren.base.util.PreferenceUtil.getString("id", "") + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The size is still 1, so the user's own push added nothing.
        assertTrue(NDGC.getSingleton().getNdgc_Unread_message().size() == 1);
        // the board shows it when opened
        xMainActivity board = launch(xMainActivity.class, null);
        waitFor(() -> texts(board.getWindow().getDecorView()).contains("有人一起拼车去火车站吗"));
    }
}
