/*
 * Tests that pushes broadcast to the app's XG receiver post notifications that open the right
 * screen, and that a text push refreshes the home unread badge. `push` builds the broadcast, and
 * `deliver` sends it, drains the main looper and diffs the notification list taken before and
 * after. The `deliver` result is the intent saved in the new notification's content PendingIntent.
 * The badge test seeds unread second-hand replies through `reply` and watches the home header
 * update.
 */
package com.velderel.xuewuba.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.velderel.xuewuba.AppTest;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.aboutmoney.MyPlatformMoney;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.cloudprint.OrderManagerActivity;
import com.velderel.xuewuba.activity.onetheway.MyJobsActivity;
import com.velderel.xuewuba.activity.onetheway.MyRequestActivity;
import com.velderel.xuewuba.activity.personal.PersonCertificateActivity;
import com.velderel.xuewuba.secondhand.MreplySecondActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import standin.Db;

/** Pushes delivered to the app's XG receiver. */
public class MessageReceiverTest extends AppTest {

    /** A push as the push service delivers it to the app. */
    public static Intent push(String type, String content, String customContent) {
        // The package is set so the broadcast reaches only this app's receivers; the title is
        // fixed and only type, content and custom content vary per test.
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName()).putExtra("type", type)
                .putExtra("title", "校园服务").putExtra("content", content).putExtra("custom_content", customContent);
    }

    /**
     * Robolectric's shadow of the notification manager records every notification posted, so the
     * list grows with each delivered push.
     */
    static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** Delivers a push and returns the screen of the notification it posted (null: none). */
    static Intent deliver(Intent push) {
        // The snapshot lets `deliver` tell the notification this push posted apart from ones left
        // by earlier pushes in the same test.
        List<Notification> before = notifications();
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // The broadcast is handled on the main looper, so it must be drained before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Notification n : notifications()) {
            if (!before.contains(n)) {
                // The saved intent is the one the notification would launch when tapped, which is
                // the screen under test.
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        // Null means the push posted no new notification, as the id 8 case expects.
        return null;
    }

    @Test
    public void notificationOpensTheScreenItsPushIdNames() {
        // Each pair maps a xinggePushId value in the custom JSON to the activity its notification
        // must open.
        Object[][] cases = {{"1", MyRequestActivity.class}, {"4", MyJobsActivity.class}, {"3", MreplySecondActivity.class},
                {"10", OrderManagerActivity.class}, {"16", PersonCertificateActivity.class}, {"18", MyPlatformMoney.class},
                {"13", MainActivity.class}};
        // Declared outside the loop so that after it, `opens` holds the last case, id 13, whose
        // MainActivity intent must carry pushcode "1".
        Intent opens = null;
        for (Object[] c : cases) {
            opens = deliver(push("notification", "你有新的订单消息", "{\"xinggePushId\":\"" + c[0] + "\"}"));
            assertEquals("id " + c[0], ((Class<?>) c[1]).getName(), opens.getComponent().getClassName());
        }
        assertEquals("1", opens.getStringExtra("pushcode"));
        // id 8 posts nothing
        assertNull(deliver(push("notification", "静默", "{\"xinggePushId\":\"8\"}")));
    }

    @Test
    public void textMessageOpensRepliesAndUpdatesTheHomeBadge() {
        // The signed-in user owns the post, so replies addressed to its memberId count as that
        // user's unread messages.
        Map<String, Object> me = signIn("13800000009", "abc123");
        Map<String, Object> other = server.db.createUser("13900000001", "abc123");
        Map<String, Object> post = server.db.insert("second_posts", Db.row("memberId", Db.text(me.get("id")), "content", "出台灯", "share", 0));
        // The first unread reply makes the badge read "1" before any push arrives.
        reply(post, other, "还在吗");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView feed = (ListView) main.get().findViewById(R.id.home_data);
        waitFor(() -> feed.getAdapter() != null);
        // Position 1 is the list's second header, which holds the news badge.
        View head = feed.getAdapter().getView(1, null, feed);
        TextView badge = (TextView) head.findViewById(R.id.ztv_news_number);
        waitFor(() -> "1".equals(badge.getText().toString()));
        // A second unread reply is stored before the push, so refreshing on the push must raise
        // the badge from 1 to 2.
        reply(post, other, "便宜点卖吗");
        // A "text" push with empty custom JSON still posts a notification, which opens the replies
        // screen.
        Intent opens = deliver(push("text", "有人回复了你的二手信息", "{}"));
        assertEquals(MreplySecondActivity.class.getName(), opens.getComponent().getClassName());
        waitFor(() -> "2".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, head.findViewById(R.id.ziv_news_number).getVisibility());
        // Pausing, stopping and destroying the activity keeps its work from running on into later
        // tests.
        main.pause().stop().destroy();
    }

    /**
     * Stores a reply to `post` from `from`, addressed to the post owner with msgReadStatus "0", so
     * it counts as unread.
     */
    private void reply(Map<String, Object> post, Map<String, Object> from, String text) {
        server.db.insert("second_replies", Db.row("_parentId", Db.text(post.get("id")), "memberId", Db.text(from.get("id")),
                "msgAcceptMemberId", post.get("memberId"), "content", text, "msgReadStatus", "0"));
    }
}
