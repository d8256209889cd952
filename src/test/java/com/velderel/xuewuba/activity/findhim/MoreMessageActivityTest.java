/*
 * Opens a second-hand post's detail by tapping its row in the feed, then comments, replies to
 * another user's comment, reports and collects against the server's tables. openFromFeed seeds the
 * seller and the post into the fields, so each test must call it first. send() types into the
 * latest comment popup and presses its send button.
 */
package com.velderel.xuewuba.activity.findhim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.secondhand.SecondHandActivity;
import com.velderel.xuewuba.secondhand.SecondTestBase;

import org.junit.Test;

import java.util.Map;

import standin.Db;

/** A post's detail opened from its feed row: comments and replies, report and collect. */
public class MoreMessageActivityTest extends SecondTestBase {
    private Map<String, Object> seller;
    private Map<String, Object> post;

    private MoreMessageActivity openFromFeed() {
        seller = member("13900000002", "小林", 1, "2", "滨江理工大学");
        post = post(seller, "九成新台灯", "1", "25.00");
        signIn("13800000001", "abc123");
        SecondHandActivity s = launch(SecondHandActivity.class, null);
        PullToRefreshListView list = (PullToRefreshListView) s.findViewById(R.id.lv_list);
        waitFor(() -> rows(list).size() == 1);
        rows(list).get(0).performClick();
        MoreMessageActivity d = follow(s, MoreMessageActivity.class);
        // The feed passes the post id under the key "String"; the seeded post's id is 1.
        assertEquals("1", d.getIntent().getStringExtra("String"));
        // text_my is filled once the detail request returns, so the page is read only after that.
        waitFor(() -> ((TextView) d.findViewById(R.id.text_my)).getText().length() > 0);
        return d;
    }

    private void send(String text) {
        PopupWindow p = latestPopup();
        ((EditText) p.getContentView().findViewById(R.id.pinglun_content)).setText(text);
        p.getContentView().findViewById(R.id.pinglun_send).performClick();
    }

    @Test
    public void commentAndReplyToAComment() {
        MoreMessageActivity d = openFromFeed();
        String page = texts(d.getWindow().getDecorView());
        assertTrue(page, page.contains("小林") && page.contains("九成新台灯") && page.contains("￥25.00") && page.contains("评论0条"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.phone).getVisibility());

        Map<String, Object> mate = member("13900000003", "小美", 0, "1", "华桥外国语学院");
        // A seeded comment from another member. After our own comment the count reads 2, and ours
        // is the second reply row.
        reply(mate, post, seller, "二十卖吗");
        click(d, R.id.pinglun);
        send("还在吗");
        waitForToast("回复成功");
        waitFor(() -> "评论2条".equals(((TextView) d.findViewById(R.id.text_my)).getText().toString()));
        Map<String, Object> mine = server.db.table("second_replies").get(1);
        assertEquals("还在吗", mine.get("content"));
        // A top-level comment is addressed to the post's seller.
        assertTrue(Db.same(seller.get("id"), mine.get("msgAcceptMemberId")));

        ((ListView) d.findViewById(R.id.list_apply)).performItemClick(null, 0, 0);
        PopupWindow p = latestPopup();
        assertEquals("回复小美. . .", ((EditText) p.getContentView().findViewById(R.id.pinglun_content)).getHint().toString());
        // Content of whitespace only is refused with a toast, and nothing is stored.
        send(" ");
        waitForToast("请输入回复内容！");
        send("二十二吧");
        waitFor(() -> server.db.table("second_replies").size() == 3);
        Map<String, Object> last = server.db.table("second_replies").get(2);
        // A reply is stored with a prefix naming the user replied to, and it is addressed to that
        // user.
        assertEquals("回复@小美：二十二吧", last.get("content"));
        assertTrue(Db.same(mate.get("id"), last.get("msgAcceptMemberId")));
    }

    @Test
    public void reportAndCollect() {
        MoreMessageActivity d = openFromFeed();
        click(d, R.id.ziv_more);
        // The more button opens a sheet. Reporting from it stores the post's title as the report
        // content.
        sheet("举报");
        waitForToast("举报成功");
        assertEquals("九成新台灯", server.db.table("second_reports").get(0).get("informContent"));

        click(d, R.id.shoucang);
        waitForToast("收藏成功");
        assertEquals(1, server.db.table("second_collections").size());
        // A second collect is refused by the server, and the table keeps its one row.
        click(d, R.id.shoucang);
        waitForToast("您已收藏过该信息");
        assertEquals(1, server.db.table("second_collections").size());
    }
}
