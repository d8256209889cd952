/*
 * Tests the second-hand tab of the store page in MainActivity against the fake server. One seeded
 * post by another member must show up in the list. Choosing the second filter entry empties the
 * list. The title menu and the floating button must open the collection and add screens. An
 * EventBus string event, as sent after publishing, must reload the list.
 */
package com.velderel.xuewuba.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.secondhand.McollectSecondActivity;
import com.velderel.xuewuba.secondhand.SecondAddActivity;
import com.velderel.xuewuba.secondhand.SecondTestBase;

import org.junit.Test;

import java.util.Map;

import io.rong.eventbus.EventBus;

/** The second-hand tab of the store page. */
public class SecondhandControllerTest extends SecondTestBase {

    @Test
    public void storeTabFiltersOpensScreensAndReloadsAfterPublish() {
        // The seller is a different member from the signed-in user, so filtering to the user's own
        // school can remove the post.
        Map<String, Object> seller = member("13900000002", "小林", 1, "2", "滨江理工大学");
        post(seller, "九成新台灯", "1", "25.00");
        signIn("13800000001", "abc123");
        MainActivity a = openMain();
        a.findViewById(R.id.main_tab_store).performClick();
        settle();
        // The store page is assumed to be the second fragment in the manager, after the home page
        // at index 0.
        View store = a.getSupportFragmentManager().getFragments().get(1).getView();
        store.findViewById(R.id.rb_secondhand).performClick();
        waitFor(() -> store.findViewById(R.id.lv_list) != null);
        // The tab's views (title, filter, button) are looked up from the list's parent, so ids
        // don't collide with the rest of the store page.
        View tab = (View) store.findViewById(R.id.lv_list).getParent();
        PullToRefreshListView list = (PullToRefreshListView) tab.findViewById(R.id.lv_list);
        waitFor(() -> rows(list).size() == 1);
        assertTrue(rowTexts(list).contains("九成新台灯"));
        // The tab hides its own title bar, since it sits inside the store page.
        assertEquals(View.GONE, tab.findViewById(R.id.zrl_hometitle).getVisibility());

        tab.findViewById(R.id.left_on).performClick();
        // The second popup entry switches the title to 本校信息 and reloads, and the seeded post no
        // longer matches.
        popupItem(1);
        waitFor(() -> rows(list).isEmpty());
        assertEquals("本校信息", ((TextView) tab.findViewById(R.id.title_left)).getText().toString());

        tab.findViewById(R.id.titleBtn).performClick();
        latestPopup().getContentView().findViewById(R.id.my_shoucang).performClick();
        assertEquals(McollectSecondActivity.class.getName(), started(a).getComponent().getClassName());
        tab.findViewById(R.id.fab_image_button).performClick();
        Intent add = started(a);
        assertEquals(SecondAddActivity.class.getName(), add.getComponent().getClassName());
        // "noupdata" tells the add screen to create a new post rather than edit one.
        assertEquals("noupdata", add.getStringExtra("Type"));

        // what SecondAddActivity posts after a successful publish
        EventBus.getDefault().post("");
        // An empty-string event makes the tab reload its list, so the row comes back after the
        // filter had emptied it.
        waitFor(() -> rows(list).size() == 1);
    }
}
