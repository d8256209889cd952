/*
 * Runs the second-hand feed against the test server: members and posts are seeded through
 * SecondTestBase before sign-in, so the first load already sees them. The tests cover the school
 * and category filter popups, the unread-reply bell with the title menu, and each row's collect,
 * share, picture and avatar actions. Results are checked both on screen and in the server's
 * tables, logs and stored rows.
 */
package com.velderel.xuewuba.secondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.personal.PersonInformation;

import org.junit.Test;
import org.taptwo.android.widget.ImagePagerActivity;

import java.util.Map;

import standin.Db;

/** The second-hand feed opened from the home page, its filters, bell and menu, and the row actions. */
public class SecondHandActivityTest extends SecondTestBase {

    @Test
    public void feedFiltersBySchoolAndCategory() {
        Map<String, Object> far = member("13900000002", "小林", 1, "2", "滨江理工大学");
        // Two sellers at different schools; the own-school filter below leaves only mate's post,
        // so the signed-in user is expected at mate's school.
        Map<String, Object> mate = member("13900000003", "小美", 0, "1", "华桥外国语学院");
        post(far, "九成新台灯", "1", "25.00");
        post(mate, "男士球鞋一双", "2", "80.00");
        signIn("13800000001", "abc123");
        SecondHandActivity s = openFromHome(openMain());
        PullToRefreshListView list = (PullToRefreshListView) s.findViewById(R.id.lv_list);
        waitFor(() -> rows(list).size() == 2);
        String all = rowTexts(list);
        // post() gives each later post a later time, so mate's post, made second, is listed first.
        assertTrue(all, all.indexOf("男士球鞋一双") < all.indexOf("九成新台灯"));
        // A row shows the ￥ price, the school in brackets, the nickname and the brand-new label
        // that post() stores.
        assertTrue(all, all.contains("￥25.00") && all.contains("来自【滨江理工大学】") && all.contains("小林") && all.contains("全新"));

        click(s, R.id.left_on);
        // Item 1 of the school popup filters to the user's own school and renames the left title.
        popupItem(1);
        waitFor(() -> rows(list).size() == 1);
        assertTrue(rowTexts(list).contains("男士球鞋一双"));
        assertEquals("本校信息", ((TextView) s.findViewById(R.id.title_left)).getText().toString());

        click(s, R.id.left_on);
        // Item 0 restores the full list before the category filter is tried.
        popupItem(0);
        waitFor(() -> rows(list).size() == 2);
        click(s, R.id.right_on);
        // Category item 1 keeps only the classify "1" post and renames the right title to that
        // category.
        popupItem(1);
        waitFor(() -> rows(list).size() == 1);
        assertTrue(rowTexts(list).contains("九成新台灯"));
        assertEquals("大杂烩", ((TextView) s.findViewById(R.id.right_title)).getText().toString());
        // The list was fetched through the feed endpoint.
        assertTrue(server.log.stream().anyMatch(l -> l.endsWith("/appObtainSecondHandBazaar")));
    }

    @Test
    public void bellShowsUnreadAndMenuOpensMyLists() {
        Map<String, Object> other = member("13900000003", "小美", 0, "1", "华桥外国语学院");
        Map<String, Object> me = signIn("13800000001", "abc123");
        // An unread reply to the user's own post is what makes the bell count 1.
        reply(other, post(me, "旧书一摞", "1", "10.00"), me, "还在吗");
        SecondHandActivity s = openFromHome(openMain());
        waitFor(() -> "1".equals(((TextView) s.findViewById(R.id.ztv_nmas)).getText().toString()));
        assertEquals(View.VISIBLE, s.findViewById(R.id.zim_nm).getVisibility());

        click(s, R.id.ziv_lingdang);
        // The bell opens the reply inbox.
        assertEquals(MreplySecondActivity.class.getName(), started(s).getComponent().getClassName());
        click(s, R.id.fab_image_button);
        assertEquals("noupdata", started(s).getStringExtra("Type"));
        int[] items = {R.id.my_fabu, R.id.my_huifu, R.id.my_shoucang};
        Class<?>[] screens = {MreleaseSecondActivity.class, MreplyfuSecondActivity.class, McollectSecondActivity.class};
        // items[i] is expected to open screens[i], and the menu closes after each tap.
        for (int i = 0; i < items.length; i++) {
            click(s, R.id.titleBtn);
            PopupWindow menu = latestPopup();
            assertTrue(menu.isShowing());
            menu.getContentView().findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), started(s).getComponent().getClassName());
            assertFalse(menu.isShowing());
        }
    }

    @Test
    public void rowCollectsSharesAndOpensPicturesAndPoster() {
        Map<String, Object> seller = member("13900000002", "小林", 1, "2", "滨江理工大学");
        Map<String, Object> p = post(seller, "九成新台灯", "1", "25.00");
        signIn("13800000001", "abc123");
        // Opened directly rather than through the home page.
        SecondHandActivity s = launch(SecondHandActivity.class, null);
        PullToRefreshListView list = (PullToRefreshListView) s.findViewById(R.id.lv_list);
        waitFor(() -> rows(list).size() == 1);
        // The heart's text is the post's collection count.
        TextView heart = (TextView) rows(list).get(0).findViewById(R.id.secondhand_main_list_item_praise);
        assertEquals("0", heart.getText().toString());
        heart.performClick();
        waitFor(() -> "1".equals(heart.getText().toString()));
        assertEquals(1, server.db.table("second_collections").size());
        heart.performClick();
        // The second tap removes the collection; waiting for isEnabled makes sure the heart is
        // usable again after the request.
        waitFor(() -> "0".equals(heart.getText().toString()) && heart.isEnabled());
        assertEquals(0, server.db.table("second_collections").size());

        // The row is looked up again after the heart taps.
        View row = rows(list).get(0);
        row.findViewById(R.id.secondhand_main_list_item_share).performClick();
        Intent share = started(s);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // p is the live stored row, so the server's share count can be watched climbing to 1.
        waitFor(() -> Integer.valueOf(1).equals(p.get("share")));

        ((ViewGroup) row.findViewById(R.id.secondhand_main_list_item_pic_content)).getChildAt(0).performClick();
        Intent pics = started(s);
        assertEquals(ImagePagerActivity.class.getName(), pics.getComponent().getClassName());
        // The pager gets the server's base address joined with the stored pic path, starting at
        // index 0.
        assertEquals("http://203.0.113.10/learnEasy/" + p.get("pic"), pics.getStringArrayListExtra("image_urls").get(0));
        assertEquals(0, pics.getIntExtra("image_index", -1));
        row.findViewById(R.id.secondhand_main_list_item_avatar).performClick();
        Intent poster = started(s);
        assertEquals(PersonInformation.class.getName(), poster.getComponent().getClassName());
        // The avatar opens the poster's profile by the seller's id.
        assertEquals(Db.text(seller.get("id")), poster.getStringExtra("id"));
    }
}
