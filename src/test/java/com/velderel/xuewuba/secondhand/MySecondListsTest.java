package com.velderel.xuewuba.secondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.findhim.MoreMessageActivity;

import org.junit.Test;

import java.util.Map;

import standin.Db;

/** My posts, collections, messages and replies, and what the detail does from each. */
public class MySecondListsTest extends SecondTestBase {

    /** Opens one of the second-hand lists from the my-self page. */
    private <T extends Activity> T fromMySelf(int item, Class<T> screen) {
        MainActivity a = openMain();
        a.findViewById(R.id.main_tab_myself).performClick();
        settle();
        // The my-self page is taken as the fragment at index 1 of the activity's fragment list,
        // which depends on the order in which the tabs were added.
        a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(item).performClick();
        return follow(a, screen);
    }

    private void tap(PullToRefreshListView list, View row) {
        ListView lv = list.getRefreshableView();
        // Row clicks go through the ListView's item click, with the row's adapter position used as
        // both position and id.
        int pos = lv.getPositionForView(row);
        lv.performItemClick(row, pos, pos);
    }

    private Map<String, Object> collect(Map<String, Object> me, Map<String, Object> post, long order) {
        return server.db.insert("second_collections", Db.row("memberId", Db.text(me.get("id")), "postId", Db.text(post.get("id")),
                "createTime", "2024-05-10 08:0" + order + ":00", "order", order));
    }

    @Test
    public void myPostsPolishEditAndDelete() {
        Map<String, Object> me = signIn("13800000001", "abc123");
        Map<String, Object> books = post(me, "旧书一摞", "1", "10.00");
        post(me, "台灯", "1", "25.00");
        MreleaseSecondActivity mine = fromMySelf(R.id.personal_center_subject_released, MreleaseSecondActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.mreles_list);
        waitFor(() -> rows(list).size() == 2);
        // The newer post comes first, and the older one's praise button is hidden because it is
        // the user's own.
        assertTrue(texts(rows(list).get(0)).contains("台灯"));
        View old = rows(list).get(1);
        assertEquals(View.GONE, old.findViewById(R.id.secondhand_main_list_item_second_praise).getVisibility());
        old.findViewById(R.id.tv_caliang).performClick();
        waitFor(() -> texts(rows(list).get(0)).contains("旧书一摞"));
        // The polish button moves the older post back to the top and raises its stored polish
        // count above 2.
        assertTrue((Long) books.get("polish") > 2);

        rows(list).get(0).performClick();
        MoreMessageActivity d = follow(mine, MoreMessageActivity.class);
        assertEquals("2", d.getIntent().getStringExtra("String"));
        waitFor(() -> d.findViewById(R.id.name) != null && "旧书一摞".equals(((android.widget.TextView) d.findViewById(R.id.content)).getText().toString()));
        click(d, R.id.ziv_more);
        sheet("编辑");
        SecondAddActivity edit = follow(d, SecondAddActivity.class);
        assertEquals("旧书一摞", ((EditText) edit.findViewById(R.id.edi_move)).getText().toString());
        assertEquals("10.00", ((EditText) edit.findViewById(R.id.money)).getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.radio0)).isChecked());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.gv_old_photo).getVisibility());
        String pic = (String) books.get("pic");
        type(edit, R.id.edi_move, "旧书一摞（九成新）");
        click(edit, R.id.common_title_tv_right);
        waitForToast("发布成功");
        assertEquals("旧书一摞（九成新）", books.get("content"));
        // Saving the edit changes the text but keeps the old picture and adds no new post, so
        // there are still two.
        assertEquals(pic, books.get("pic"));
        assertEquals(2, server.db.table("second_posts").size());

        click(d, R.id.ziv_more);
        sheet("删除");
        waitForToast("删除成功");
        // Deleting from the detail closes it and removes the post row.
        assertTrue(d.isFinishing());
        assertNull(server.db.find("second_posts", "id", books.get("id")));
    }

    @Test
    public void collectionsRemoveFromRowAndFromDetail() {
        Map<String, Object> seller = member("13900000002", "小林", 1, "2", "滨江理工大学");
        Map<String, Object> lamp = post(seller, "九成新台灯", "1", "25.00");
        Map<String, Object> shoes = post(seller, "男士球鞋一双", "2", "80.00");
        Map<String, Object> me = signIn("13800000001", "abc123");
        collect(me, lamp, 1);
        collect(me, shoes, 2);
        McollectSecondActivity mine = fromMySelf(R.id.personal_center_saved, McollectSecondActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.mreles_list);
        waitFor(() -> rows(list).size() == 2);
        String all = rowTexts(list);
        // Collections show newest first: order 2 before order 1, with the seller's name and the
        // collect time.
        assertTrue(all, all.indexOf("男士球鞋一双") < all.indexOf("九成新台灯") && all.contains("小林") && all.contains("05-10 08:02"));

        // The praise button on a collected row removes that collection, and the row leaves the
        // list.
        rowWith(list, "男士球鞋一双").findViewById(R.id.secondhand_main_list_item_praise).performClick();
        waitFor(() -> rows(list).size() == 1);
        assertEquals(1, server.db.table("second_collections").size());

        rowWith(list, "九成新台灯").performClick();
        MoreMessageActivity d = follow(mine, MoreMessageActivity.class);
        assertEquals("3", d.getIntent().getStringExtra("String"));
        waitFor(() -> d.findViewById(R.id.name) != null && ((android.widget.TextView) d.findViewById(R.id.text_my)).getText().length() > 0);
        click(d, R.id.ziv_more);
        sheet("取消收藏");
        waitForToast("取消收藏成功");
        assertTrue(d.isFinishing());
        assertEquals(0, server.db.table("second_collections").size());
    }

    @Test
    public void messagesToMeAreMarkedReadWhenOpened() {
        Map<String, Object> mate = member("13900000003", "小美", 0, "1", "华桥外国语学院");
        Map<String, Object> me = signIn("13800000001", "abc123");
        Map<String, Object> books = post(me, "旧书一摞", "1", "10.00");
        Map<String, Object> msg = reply(mate, books, me, "还在吗");
        reply(me, books, mate, "在的");
        SecondHandActivity feed = openFromHome(openMain());
        click(feed, R.id.ziv_lingdang);
        MreplySecondActivity inbox = follow(feed, MreplySecondActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) inbox.findViewById(R.id.list_relpy);
        // Only the reply sent to me shows; my own reply to the other member does not.
        waitFor(() -> rows(list).size() == 1);
        View row = rows(list).get(0);
        assertTrue(texts(row), texts(row).contains("小美") && texts(row).contains("还在吗") && texts(row).contains("华桥外国语学院"));
        // The unread marker is visible until the message is opened.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ztv_xin).getVisibility());

        tap(list, row);
        Intent open = started(inbox);
        assertEquals(MoreMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Db.text(books.get("id")), open.getStringExtra("Id"));
        assertEquals("1", open.getStringExtra("String"));
        // Opening the message marks it read on the server, and after the reload the row's unread
        // marker is gone.
        waitFor(() -> "1".equals(msg.get("msgReadStatus")));
        waitFor(() -> rows(list).size() == 1 && rows(list).get(0).findViewById(R.id.ztv_xin).getVisibility() == View.GONE);
    }

    @Test
    public void myRepliesOpenTheirPost() {
        Map<String, Object> seller = member("13900000002", "小林", 1, "2", "滨江理工大学");
        Map<String, Object> lamp = post(seller, "九成新台灯", "1", "25.00");
        Map<String, Object> me = signIn("13800000001", "abc123");
        reply(me, lamp, seller, "还在吗");
        reply(seller, lamp, me, "在的");
        MreplyfuSecondActivity mine = fromMySelf(R.id.personal_center_search_helper, MreplyfuSecondActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.list_relpy);
        waitFor(() -> rows(list).size() == 1);
        assertTrue(rowTexts(list).contains("还在吗"));
        // Only my own reply is listed here, never the one sent back to me.
        assertFalse(rowTexts(list).contains("在的\n"));

        tap(list, rows(list).get(0));
        Intent open = started(mine);
        assertEquals(Db.text(lamp.get("id")), open.getStringExtra("Id"));
        // The test settles so that any request the tap started has finished before the request log
        // is checked.
        settle();
        // Opening a post from my own replies must never call the unread-marking endpoint.
        assertFalse(server.log.stream().anyMatch(l -> l.endsWith("/appClickUnreadSecondHandBazaarData")));
    }
}
