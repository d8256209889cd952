/*
 * Tests the home page fragment of MainActivity and the ZlUnreadService notice poller against the
 * fake server. `seed` stores one errand, one pictured second-hand post with three replies and one
 * find-helper task with one applicant, which fill three feed rows. Helpers reach the feed ListView
 * and read its adapter positions, where 0 and 1 are headers, then the rows, then a footer. Tests
 * open MainActivity through `openMain`, which keeps the controller in `main` so that `close` can
 * tear it down after each test, or mid-test before a second launch.
 */
package com.velderel.xuewuba.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velderel.xuewuba.AppTest;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.WebViewActivity;
import com.velderel.xuewuba.activity.cloudprint.CloudPrintActivity;
import com.velderel.xuewuba.activity.onetheway.DetailActivity;
import com.velderel.xuewuba.common.widget.ConfirmDialog;
import com.velderel.xuewuba.activity.findhim.MoreMessageActivity;
import com.velderel.xuewuba.secondhand.SecondHandActivity;
import com.velderel.xuewuba.service.ZlUnreadService;
import com.velderel.xuewuba.xMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.ImagePagerActivity;

import java.util.ArrayList;
import java.util.Map;

import standin.Db;
import standin.routes.HomeRoutes;

/** The home page (banner, notice, feed, shortcuts) and the notice poller. */
public class FragmentHomePageTest extends AppTest {
    /**
     * Set by `openMain`; `close` uses it to destroy the activity.
     */
    private ActivityController<MainActivity> main;
    /**
     * Set only by the poller test, which starts the service by hand.
     */
    private ServiceController<ZlUnreadService> poller;

    @After
    public void close() {
        // Either field may still be null when a test never opened the activity or the service.
        if (poller != null) {
            poller.destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private MainActivity openMain() {
        // `setup` runs create, start and resume, and the explicit intent gives the activity a
        // component as a real launch would.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // Draining the main looper lets the fragments attach and send their first requests.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    private View home() {
        // The home page is the first fragment the activity adds.
        return main.get().getSupportFragmentManager().getFragments().get(0).getView();
    }

    private ListView feed() {
        return (ListView) home().findViewById(R.id.home_data);
    }

    /** The home header (banner, notices, shortcuts): the list's second header. */
    private View header() {
        // A fresh view is built from position 1, so the test reads what the adapter would show now
        // rather than a cached child.
        return feed().getAdapter().getView(1, null, feed());
    }

    private View footer() {
        // The footer is always the adapter's last position, holding the load-more link.
        return feed().getAdapter().getView(feed().getAdapter().getCount() - 1, null, feed());
    }

    private void waitForBanner(ViewPager banner) {
        // Waits until the ad request has reached the fake server, then settles so its response is
        // bound.
        waitFor(() -> server.log.stream().anyMatch(s -> s.endsWith("/advertisement/appObtainAdvertisement")));
        settle();
        // Moving to page 2 makes the pager create page views, whose image view shows that ad data
        // arrived.
        banner.setCurrentItem(2);
        waitFor(() -> banner.getChildCount() > 0 && banner.getChildAt(banner.getChildCount() - 1).findViewById(R.id.image) != null);
    }

    /** Rows the feed adapter holds (without the two headers and the footer). */
    private int rows() {
        ListView l = feed();
        // With three rows the adapter count is 6 (two headers, three rows, one footer), so 6 - 3 =
        // 3; no adapter yet counts as zero rows.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - 3;
    }

    /** Every text of the feed rows. */
    private String rowTexts() {
        StringBuilder sb = new StringBuilder();
        ListView l = feed();
        // Starts past the two headers and stops before the footer.
        for (int i = 2; i < l.getAdapter().getCount() - 1; i++) {
            sb.append(texts(l.getAdapter().getView(i, null, l)));
        }
        return sb.toString();
    }

    private Map<String, Object> member(String mobile, String nick) {
        Map<String, Object> u = server.db.createUser(mobile, "abc123");
        u.put("nickName", nick);
        u.put("schoolName", "华桥外国语学院");
        return u;
    }

    private void errand(Object promoterId, int type, String from, String to, double money, String time) {
        // The order number is "OTW" plus the time's digits, so "2016-10-01 12:00:00" gives
        // "OTW20161001120000", as the detail test expects.
        server.db.insert("onTheWayRecords", Db.row("orderNo", "OTW" + time.replaceAll("\\D", ""), "recordType", type, "recordStatus", 1,
                "promoterId", promoterId, "formPlace", from, "goPlace", to, "moneyReward", money, "recordTime", time));
    }

    /** One errand, one second-hand post with a picture and one find-helper task, newest first in that order. */
    private void seed() {
        Map<String, Object> wang = member("13900000001", "小王");
        Map<String, Object> li = member("13900000002", "小李");
        errand(wang.get("id"), 2, "东区食堂", "1号宿舍楼", 5, "2016-10-01 12:00:00");
        server.db.insert("second_posts", Db.row("memberId", Db.text(li.get("id")), "content", "九成新自行车", "pic", "upload/second/bike.jpg,upload/second/bike2.jpg",
                "share", 1, "createTime", "2016-10-01 11:00:00"));
        // Three replies to post 1 back the comment count of 3 in the post's row.
        for (int i = 0; i < 3; i++) {
            server.db.insert("second_replies", Db.row("_parentId", "1", "memberId", Db.text(wang.get("id")), "msgAcceptMemberId", Db.text(li.get("id")),
                    "content", "还在吗" + i, "msgReadStatus", "0"));
        }
        server.db.insert("second_collections", Db.row("memberId", Db.text(wang.get("id")), "postId", "1"));
        // The face token in the content is shown as one image span in the task row.
        server.db.insert("seekHelper", Db.row("memberId", li.get("id"), "schoolId", "1", "content", "求借一把雨伞#[face/png/f_static_000.png]#", "contentClassify", "other",
                "isAnonymous", 0, "isShield", 0, "convertPublishTime", "2016-10-01 10:00:00"));
        // One applicant makes the task row read "1  人申请".
        server.db.insert("seekHelperApply", Db.row("seekHelperId", 1, "proposerId", wang.get("id")));
    }

    @Test
    public void homePageShowsBannerNoticeAndFeed() {
        seed();
        openMain();
        // One errand, one post and one task make three rows.
        waitFor(() -> rows() == 3);
        String rows = rowTexts();
        assertTrue(rows, rows.contains("小王|华桥外国语学院|东区食堂➔1号宿舍楼|带饭|赏金 ¥|5|"));
        assertTrue(rows, rows.contains("小李|华桥外国语学院|九成新自行车|分享 |1|赞 |1|评论 |3|"));
        assertTrue(rows, rows.contains("求借一把雨伞#[face/png/f_static_000.png]#|找帮手|1  人申请|"));
        // Position 4 is the third row (rows start at 2), which is the task, whose text shows the
        // face as an ImageSpan.
        TextView task = (TextView) feed().getAdapter().getView(4, null, feed()).findViewById(R.id.zbs_content);
        assertEquals(1, ((Spanned) task.getText()).getSpans(0, task.length(), ImageSpan.class).length);
        // newest notice title in the header
        waitFor(() -> "国庆假期顺路服务照常开放".equals(((TextView) header().findViewById(R.id.textView1)).getText().toString()));
        // the banner got its ads: a page shows an image and opens the ad's link
        waitForBanner((ViewPager) header().findViewById(R.id.banner));
        // fewer than 10 rows: no load-more
        assertFalse(texts(footer()).contains("查看更多"));
    }

    @Test
    public void pullToRefreshAndLoadMore() {
        Map<String, Object> wang = member("13900000001", "小王");
        // Twelve errands at 12:10 to 12:21; the first page holds ten, so the oldest, 宿舍0 at 12:10,
        // appears only after loading more.
        for (int i = 0; i < 12; i++) {
            errand(wang.get("id"), 3, "菜鸟驿站", "宿舍" + i, 3, "2016-10-01 12:" + (10 + i) + ":00");
        }
        openMain();
        waitFor(() -> rows() == 10);
        TextView more = find(footer(), "查看更多");
        assertNotNull(more);
        more.performClick();
        // Loading more appends the last two, and with all twelve loaded the footer drops its link.
        waitFor(() -> rows() == 12);
        assertTrue(rowTexts().contains("菜鸟驿站➔宿舍0|快递|"));
        assertFalse(texts(footer()).contains("查看更多"));

        // a new task appears after a pull-down
        server.db.insert("seekHelper", Db.row("memberId", wang.get("id"), "content", "谁有充电宝", "isShield", 0, "convertPublishTime", "2016-10-02 09:00:00"));
        // A drag from y 50 down to 500 in steps of 50, all with one down time, is what the
        // pull-to-refresh list treats as a pull-down.
        long t = SystemClock.uptimeMillis();
        ListView l = feed();
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 500; y += 50) {
            l.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
        // Refreshing reloads only the first page, so the count falls back to 10 and the new,
        // newest task is among them.
        waitFor(() -> rows() == 10 && rowTexts().contains("谁有充电宝"));
    }

    @Test
    public void feedItemsOpenTheirScreens() {
        seed();
        MainActivity a = openMain();
        waitFor(() -> rows() == 3);
        ListView l = feed();
        // the header row opens nothing
        l.performItemClick(null, 1, 1);
        // errand → order detail
        l.performItemClick(null, 2, 2);
        Intent i = started(a);
        assertEquals(DetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("OTW20161001120000", i.getStringExtra("orderNo"));
        // The errand is the first onTheWayRecords row stored, so its id is "1".
        assertEquals("1", i.getStringExtra("onTheWayRecordId"));
        // second-hand post → post detail; its picture → picture viewer
        l.performItemClick(null, 3, 3);
        i = started(a);
        assertEquals(MoreMessageActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("Id"));
        assertEquals("1", i.getStringExtra("String"));
        // The picture's click handler sits on the row view, so a fresh row is built and its
        // picture tapped.
        View post = l.getAdapter().getView(3, null, l);
        post.findViewById(R.id.z_pic).performClick();
        i = started(a);
        assertEquals(ImagePagerActivity.class.getName(), i.getComponent().getClassName());
        ArrayList<String> urls = i.getStringArrayListExtra("image_urls");
        // The stored relative path is joined to the server's base address, and index 1 is the
        // second picture.
        assertEquals("http://203.0.113.10/learnEasy/upload/second/bike2.jpg", urls.get(1));
        // Opening the viewer with the same intent shows the page counter "1/2" for the two seeded
        // pictures.
        Activity pictures = Robolectric.buildActivity(ImagePagerActivity.class, i).setup().get();
        assertTrue(texts(pictures.getWindow().getDecorView()).contains("1/2"));
        // find-helper task: guests are asked to sign in
        l.performItemClick(null, 4, 4);
        waitForToast("请先登录");
        // banner ad → web page
        ViewPager banner = (ViewPager) header().findViewById(R.id.banner);
        waitForBanner(banner);
        // The pager's last created child is the page made in `waitForBanner`, which holds an ad.
        banner.getChildAt(banner.getChildCount() - 1).performClick();
        i = started(a);
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("url").startsWith("http://www.campus-helper.example/activity/"));
    }

    @Test
    public void signedInTaskJoinsItsGroup() {
        seed();
        Map<String, Object> me = signIn("13800000009", "abc123");
        MainActivity a = openMain();
        waitFor(() -> rows() == 3);
        // Signed in, tapping the task row joins its group chat; the chat URI targets group 1 and
        // the user gets one apply row.
        feed().performItemClick(null, 4, 4);
        Intent chat = started(a);
        assertEquals("seekHelperGroupId_1", chat.getData().getQueryParameter("targetId"));
        assertEquals(1, server.db.where("seekHelperApply", r -> Db.same(r.get("proposerId"), me.get("id"))).size());
    }

    @Test
    public void shortcutsNeedSignInAndOpenTheirScreens() {
        MainActivity a = openMain();
        waitFor(() -> feed().getAdapter() != null);
        // Guests tapping a shortcut get a sign-in toast rather than a new screen.
        find(header(), "云打印").performClick();
        waitForToast("请先登录");
        // The toast is reset so the next wait sees the second shortcut's own toast rather than the
        // first one.
        ShadowToast.reset();
        find(header(), "二手市场").performClick();
        waitForToast("请先登录");
        // The guest activity is torn down before signing in, because `openMain` replaces `main`.
        close();

        signIn("13800000009", "abc123");
        a = openMain();
        waitFor(() -> feed().getAdapter() != null);
        View head = header();
        find(head, "云打印").performClick();
        assertEquals(CloudPrintActivity.class.getName(), started(a).getComponent().getClassName());
        find(head, "二手市场").performClick();
        assertEquals(SecondHandActivity.class.getName(), started(a).getComponent().getClassName());
        find(head, "找帮手").performClick();
        assertEquals(xMainActivity.class.getName(), started(a).getComponent().getClassName());
        // phone: confirm, then a call to the service number
        head.findViewById(R.id.iv_title_home_call).performClick();
        // Both the phone and the QQ icons open a confirm dialog first; the action runs only on OK.
        okOnNewestConfirm();
        Intent call = started(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
        // QQ: confirm; without a QQ client the app says so
        head.findViewById(R.id.iv_title_home_qq).performClick();
        okOnNewestConfirm();
        // No QQ client is installed under Robolectric, so the app shows its failure toast.
        waitForToast("启动手机QQ失败");
        // 顺路 opens the errand page
        find(head, "顺路").performClick();
        // The fragment switch is posted, so the looper is drained before checking which fragment
        // is visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentOneTheWay && f.isVisible()));
    }

    @Test
    public void noticePollerFillsTheNewsColumn() {
        MainActivity a = openMain();
        // MainActivity starts the poller itself; Robolectric only records the start, so the test
        // builds the service from that intent.
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(ZlUnreadService.class.getName(), service.getComponent().getClassName());
        waitFor(() -> feed().getAdapter() != null);
        // `startCommand(0, 1)` runs the poller's start with no flags and start id 1, as the system
        // would.
        poller = Robolectric.buildService(ZlUnreadService.class, service).create().startCommand(0, 1);
        LinearLayout news = (LinearLayout) header().findViewById(R.id.homepage_notice_content);
        // The poller's notices become three child views of the news column.
        waitFor(() -> news.getChildCount() == 3);
        assertTrue(texts(news).contains("二手市场上线啦，闲置物品快来发布"));
    }

    @Test
    public void failedFeedOffersReconnect() {
        seed();
        // The feed route throws, so the index request fails and the page shows its reconnect
        // cover.
        server.on("/learnEasy/appAccess/learnEasyPublic/appObtainIndexDatas", r -> {
            throw new IllegalStateException("down");
        });
        try {
            openMain();
            View cover = home().findViewById(R.id.home_page_cover);
            waitFor(() -> cover.getVisibility() == View.VISIBLE);
            assertTrue(texts(cover).contains("网络连接失败|重新加载"));
        } finally {
            // The real home routes are registered again even when an assertion fails, so the
            // reconnect and later tests hit the working feed.
            HomeRoutes.register(server);
        }
        // Reconnect requests the feed again, and the now-working route fills three rows and hides
        // the cover.
        home().findViewById(R.id.zBt_reconnection).performClick();
        waitFor(() -> rows() == 3);
        assertEquals(View.GONE, home().findViewById(R.id.home_page_cover).getVisibility());
    }

    /** OK on the newest confirm dialog. */
    private static void okOnNewestConfirm() {
        // Reducing to the last element picks the most recently shown confirm dialog that is still
        // showing; `get` fails the test when none is.
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConfirmDialog && d.isShowing()).reduce((x, y) -> y).get()
                .findViewById(R.id.onetheway_yijia_btn_ok).performClick();
    }
}
