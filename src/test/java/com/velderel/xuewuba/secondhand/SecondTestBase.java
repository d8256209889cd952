/*
 * Shared fixture for the second-hand tests on top of AppTest. It seeds members, posts and replies
 * straight into the server's tables, opens MainActivity and reaches the feed through the home
 * page's shortcut, and taps items in action sheets and filter popups. closeMain runs after each
 * test, destroying the main activity and resetting Bimp's static lists and max, which would
 * otherwise carry picks into the next test. order gives each new post a later createTime and
 * polish, so posts made later sort as newer.
 */
package com.velderel.xuewuba.secondhand;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.AppTest;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.taptwo.android.widget.Bimp;

import java.util.Map;

import standin.Db;

/** Second-hand market helpers: members and posts on the stand-in server, the main screen, list rows and sheets. */
public abstract class SecondTestBase extends AppTest {
    /**
     * Set only by openMain; stays null when a test never opens the main screen.
     */
    protected ActivityController<MainActivity> main;
    /**
     * Per test instance, and JUnit 4 builds a new instance for each test, so each test's first
     * post gets order 1.
     */
    private long order = 0;

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        // These statics outlive any single activity, so they are reset here.
        Bimp.drr.clear();
        Bimp.bmp.clear();
        Bimp.max = 0;
    }

    protected Map<String, Object> member(String mobile, String nick, int sex, String school, String schoolName) {
        // Every member gets the same password that signIn uses.
        Map<String, Object> u = server.db.createUser(mobile, "abc123");
        u.put("nickName", nick);
        u.put("sex", sex);
        u.put("schoolId", school);
        u.put("schoolName", schoolName);
        return u;
    }

    /** A post of `owner` with one picture, stored as the publish route stores it. */
    protected Map<String, Object> post(Map<String, Object> owner, String content, String classify, String price) {
        // Stores a small file and uses its returned id in the pic path, the way publishing names
        // uploads.
        int pic = server.db.saveFile("p.png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // The first post gets order 1 and the second 2; the reserved phone is the same whoever the
        // owner is.
        return server.db.insert("second_posts", Db.row("memberId", Db.text(owner.get("id")), "schoolId", owner.get("schoolId"),
                "content", content, "contentClassify", classify, "isStandTreat", "0", "isBidPrice", "0", "currentPrice", price,
                "originalPrice", "0.00", "obligatePhone", "13900000002", "isBrandNew", "1", "pic", "upload/secondhand/" + pic + ".jpg",
                "share", 0, "createTime", "2024-05-0" + (++order) + " 10:30:00", "polish", order));
    }

    /** A reply of `from` on post, addressed to `to`. */
    protected Map<String, Object> reply(Map<String, Object> from, Map<String, Object> post, Map<String, Object> to, String text) {
        // msgReadStatus "0" leaves the reply unread, which the feed's bell counts.
        return server.db.insert("second_replies", Db.row("_parentId", Db.text(post.get("id")), "memberId", Db.text(from.get("id")),
                "msgAcceptMemberId", Db.text(to.get("id")), "content", text, "msgReadStatus", "0", "createTime", "2024-05-09 09:00:00"));
    }

    protected MainActivity openMain() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // Idling the main looper runs work the activity posted during setup before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** The second-hand feed, opened by its shortcut in the home page's header. */
    protected SecondHandActivity openFromHome(MainActivity a) {
        ListView feed = (ListView) a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.home_data);
        // The home list fills asynchronously, so its adapter can still be null right after setup.
        waitFor(() -> feed.getAdapter() != null);
        // Builds adapter item 1 and clicks its view labelled with the feed's name.
        find(feed.getAdapter().getView(1, null, feed), "二手市场").performClick();
        return follow(a, SecondHandActivity.class);
    }

    protected static String rowTexts(PullToRefreshListView list) {
        // One line per row; an empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (View r : rows(list)) {
            sb.append(texts(r)).append('\n');
        }
        return sb.toString();
    }

    /** Clicks the item `text` of the open action sheet. */
    protected void sheet(String text) {
        TextView item = find(dialog().getWindow().getDecorView(), text);
        // The message names the missing item.
        assertNotNull("sheet item " + text, item);
        item.performClick();
        // Runs what the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static PopupWindow latestPopup() {
        // The popup shown last anywhere in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks row `position` of the list popup shown last (the filter popups). */
    protected void popupItem(int position) {
        PopupWindow p = latestPopup();
        assertNotNull(p);
        ListView lv = byType(p.getContentView(), ListView.class);
        // Passes a freshly built row view, with the position also used as the id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
