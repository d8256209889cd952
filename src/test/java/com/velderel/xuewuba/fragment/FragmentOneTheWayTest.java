package com.velderel.xuewuba.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.onetheway.AddressSelectActivity;
import com.velderel.xuewuba.activity.onetheway.BoardTestBase;
import com.velderel.xuewuba.activity.onetheway.DetailActivity;
import com.velderel.xuewuba.activity.onetheway.ExpressActivity;
import com.velderel.xuewuba.activity.onetheway.MyJobsActivity;
import com.velderel.xuewuba.activity.onetheway.MyRequestActivity;
import com.velderel.xuewuba.activity.onetheway.OneTheWayTypeFragment;
import com.velderel.xuewuba.activity.onetheway.OtherActivity;
import com.velderel.xuewuba.activity.onetheway.vo.Address;
import com.velderel.xuewuba.activity.personal.HelperRegisterActivity;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Db;
import standin.Ref;

/** The errand board (MainActivity page 5): list, sort, tabs, row grab/bargain, menu, destination filter. */
public class FragmentOneTheWayTest extends BoardTestBase {
    /**
     * Host activity of the board; null until openBoard() has run in the current test.
     */
    private MainActivity main;

    /** From the home page's "one the way" shortcut, as the app opens the board. */
    private FragmentOneTheWay openBoard() {
        main = launch(MainActivity.class, null);
        // The home page's shortcut view may not exist right after launch, so the click waits for
        // it.
        waitFor(() -> main.findViewById(R.id.zT_home_onetheway) != null);
        click(main, R.id.zT_home_onetheway);
        // The board is found among the activity's fragments rather than by tag; the first
        // FragmentOneTheWay wins, and an AssertionError means the shortcut click did not add one.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOneTheWay) {
                return (FragmentOneTheWay) f;
            }
        }
        throw new AssertionError("board not shown");
    }

    /** The list of the board page of this record type (null: all), once the pager has shown it. */
    private PullToRefreshListView list(String recordType) {
        // A one-slot array lets the polling lambda hand its result out, since a captured local
        // must be effectively final.
        final PullToRefreshListView[] found = new PullToRefreshListView[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof OneTheWayTypeFragment && f.getView() != null
                        && String.valueOf(recordType).equals(String.valueOf(((OneTheWayTypeFragment) f).getRecordType()))) {
                    found[0] = (PullToRefreshListView) f.getView().findViewById(R.id.onetheway_list);
                }
            }
            // Polling stops only once a matching page has a view with the list in it, so pages the
            // pager has not built yet keep the wait going.
            return found[0] != null;
        });
        return found[0];
    }

    private List<String> paths(PullToRefreshListView list) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(list)) {
            out.add(((TextView) row.findViewById(R.id.onetheway_path)).getText().toString());
        }
        return out;
    }

    private void menu(FragmentOneTheWay board, int item) {
        // Opens the popup from the right title icon, takes the newest popup Robolectric recorded,
        // checks that it is showing, then clicks the given item inside it; each call opens the
        // popup again.
        board.mMitleImageViewRight.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        clickIn(menu.getContentView(), item);
    }

    @Test
    public void boardListsErrandsSortsByRewardFiltersByTabAndGoesBack() {
        // Rewards 3.0, 8.0, 5.0 and 9.0 are posted at 09:00, 10:00, 11:00 and 12:00. The 12:00
        // errand carries 5 in the second number, where the others carry 1 or 2, and the assertion
        // below expects it to be left out.
        Map<String, Object> a = user("13800000001", "小王", 1);
        errand(a, 3, 1, 3.0, "菜鸟驿站", "1号宿舍楼", "2024-05-01 09:00:00");
        errand(a, 4, 1, 8.0, "东门", "图书馆", "2024-05-01 10:00:00");
        errand(a, 2, 2, 5.0, "东区食堂", "2号宿舍楼", "2024-05-01 11:00:00");
        errand(a, 4, 5, 9.0, "西门", "操场", "2024-05-01 12:00:00");
        signIn("13800000002", "abc123");
        FragmentOneTheWay board = openBoard();
        assertEquals("目的地", board.mTitleContent.getText().toString());

        PullToRefreshListView all = list(null);
        // Three rows, not four, because the 12:00 errand is not listed; the order 11:00, 10:00,
        // 09:00 is newest first.
        waitFor(() -> rows(all).size() == 3);
        assertEquals("newest first, closed left out", "[东区食堂   →   2号宿舍楼    301室, 东门   →   图书馆, 菜鸟驿站   →   1号宿舍楼]",
                paths(all).toString());
        // Index 2 is the oldest row (09:00, reward 3.0, type 3), whose text must show the poster,
        // the reward, the express label and the grab button.
        String first = texts(rows(all).get(2));
        assertTrue(first, first.contains("小王") && first.contains("3.0元") && first.contains("快递：") && first.contains("抢单"));

        menu(board, R.id.onetheway_menu_moneyrewardorderby);
        // Sorting by reward reorders the same three rows to 8.0, 5.0, 3.0, so the 8.0 errand moves
        // to the top; the wait covers the reload.
        waitFor(() -> paths(all).get(0).startsWith("东门"));
        assertEquals("[东门   →   图书馆, 东区食堂   →   2号宿舍楼    301室, 菜鸟驿站   →   1号宿舍楼]", paths(all).toString());

        clickIn(main.getWindow().getDecorView(), R.id.onetheway_tab_express);
        // The express tab shows the page whose record type is "3", where only the type-3 errand
        // appears.
        PullToRefreshListView express = list("3");
        waitFor(() -> rows(express).size() == 1);
        assertEquals("[菜鸟驿站   →   1号宿舍楼]", paths(express).toString());
        // a page far from the current one loses its view and gets a new one when it comes back, as the
        // pager's adapter does it (detach, attach): the rows loaded before show again
        Fragment page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The all-types page is the one whose record type is null, matching list(null).
            if (f instanceof OneTheWayTypeFragment && ((OneTheWayTypeFragment) f).getRecordType() == null) {
                page = f;
            }
        }
        // commitNow applies each transaction at once, so the old view is destroyed and a new one
        // made before list(null) looks again.
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        PullToRefreshListView again = list(null);
        // A different list instance proves the view was rebuilt, and the wait that follows proves
        // its three rows came back.
        assertTrue(again != all);
        waitFor(() -> rows(again).size() == 3);

        board.mTitleBtnBack.performClick();
        // Back hides the board rather than removing it, and the home page fragment must be visible
        // again.
        waitFor(board::isHidden);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentHomePage) {
                assertTrue(!f.isHidden());
            }
        }
    }

    @Test
    public void rowGrabAndBargain() {
        Map<String, Object> a = user("13800000001", "小王", 1);
        Map<String, Object> parcel = errand(a, 3, 1, 3.0, "菜鸟驿站", "1号宿舍楼", "2024-05-01 09:00:00");
        Map<String, Object> other = errand(a, 4, 1, 8.0, "东门", "图书馆", "2024-05-01 10:00:00");
        Map<String, Object> b = signIn("13800000002", "abc123");
        openBoard();
        PullToRefreshListView all = list(null);
        waitFor(() -> rows(all).size() == 2);

        View row = rowWith(all, "菜鸟驿站");
        // Grabbing asks for confirmation in a dialog; the order only goes through after its OK
        // button.
        clickIn(row, R.id.onetheway_qiangdan);
        inDialog(R.id.onetheway_yijia_btn_ok);
        waitForToast("抢单成功!");
        // Once grabbed, the row hides its bargain button.
        assertEquals(View.GONE, row.findViewById(R.id.onetheway_yijia).getVisibility());
        assertEquals(2, ((Number) parcel.get("recordStatus")).intValue());
        assertTrue(Db.same(parcel.get("robOrderPersonId"), b.get("id")));
        // The grab also sends an automatic IM text to the poster, read back as the latest message
        // of the private conversation keyed by the poster's id.
        List<Message> told = RongIM.getInstance().getRongIMClient()
                .getLatestMessages(Conversation.ConversationType.PRIVATE, Db.text(a.get("id")), 1);
        assertEquals("我抢单了你的任务，有要求及时沟通哦！【自动发出】", ((TextMessage) told.get(0).getContent()).getContent());

        clickIn(rowWith(all, "东门"), R.id.onetheway_yijia);
        // Each plus click raises the offer from the errand's 8.0 reward: 8 + 1 + 1 gives the
        // charge of 10 stored below.
        inDialog(R.id.plus_btn);
        inDialog(R.id.plus_btn);
        ((TextView) dialog().findViewById(R.id.onetheway_yijia_dialog_mark)).setText("顺路，十分钟到");
        inDialog(R.id.onetheway_yijia_dialog_ok);
        waitForToast("议价提交成功!");
        // The bid is looked up by the errand's id and must carry the offer, the typed remark and
        // the bidder's id as text.
        Map<String, Object> bid = server.db.find("bargainings", "onTheWayRecordId", other.get("id"));
        assertEquals("10", Db.text(bid.get("charge")));
        assertEquals("顺路，十分钟到", bid.get("remark"));
        assertEquals(Db.text(b.get("id")), bid.get("robMemberId"));

        // the row opens the detail screen
        rowWith(all, "东门").performClick();
        Intent open = started(main);
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(other.get("orderNo"), open.getStringExtra("orderNo"));
        // The detail screen receives the record id as a string and the order number unchanged.
        assertEquals("" + other.get("id"), open.getStringExtra("onTheWayRecordId"));
    }

    @Test
    public void guestCannotGrabOrBargain() {
        errand(user("13800000001", "小王", 1), 3, 1, 3.0, "菜鸟驿站", "1号宿舍楼", "2024-05-01 09:00:00");
        // No sign-in here, so both row buttons must refuse with the log-in prompt.
        openBoard();
        PullToRefreshListView all = list(null);
        waitFor(() -> rows(all).size() == 1);
        clickIn(rows(all).get(0), R.id.onetheway_qiangdan);
        waitForToast("请先登录");
        clickIn(rows(all).get(0), R.id.onetheway_yijia);
        waitForToast("请先登录");
        // The refused grab leaves the stored status at 1.
        assertEquals(1, ((Number) server.db.table("onTheWayRecords").get(0).get("recordStatus")).intValue());
    }

    @Test
    public void menuOpensMyListsRemindersPostsAndScan() {
        signIn("13800000002", "abc123");
        FragmentOneTheWay board = openBoard();
        int[] items = {R.id.onetheway_menu_myrequest, R.id.onetheway_menu_mynote, R.id.onetheway_menu_alertsetting,
                R.id.onetheway_menu_other};
        // Parallel arrays: menu item i must start screens[i], checked in this order.
        Class<?>[] screens = {MyRequestActivity.class, MyJobsActivity.class, HelperRegisterActivity.class, OtherActivity.class};
        for (int i = 0; i < items.length; i++) {
            menu(board, items[i]);
            assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
        }

        menu(board, R.id.onetheway_menu_express);
        Intent express = started(main);
        assertEquals(ExpressActivity.class.getName(), express.getComponent().getClassName());
        List<String> stations = new ArrayList<String>();
        // The express screen gets the pickup stations as a serialized Address list, unchecked-cast
        // here; the names must match the reference list in order.
        for (Address s : (List<Address>) express.getSerializableExtra("Express")) {
            stations.add(s.getBuildingName());
        }
        List<String> expected = new ArrayList<String>();
        // Expected stations are the reference buildings of school 1 with type 5, kept in reference
        // order.
        for (Map<String, Object> bld : Ref.list("reference", "buildings")) {
            if (Db.same(bld.get("schoolId"), 1) && Db.same(bld.get("type"), 5)) {
                expected.add((String) bld.get("name"));
            }
        }
        assertEquals(expected, stations);

        // The second right-hand title icon opens the code scanner.
        board.mTitleImageViewRightDeputy.performClick();
        assertEquals(CaptureActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void destinationFilterFromAddressSelect() {
        Map<String, Object> a = user("13800000001", "小王", 1);
        errand(a, 3, 1, 3.0, "菜鸟驿站", "第一教学楼", "2024-05-01 09:00:00");
        Map<String, Object> toDorm = errand(a, 4, 1, 8.0, "东门", "桃李苑", "2024-05-01 10:00:00");
        Map<String, Object> dorm = null;
        // The loop keeps the last type-3 building of school 1, and the second errand's destination
        // is set to it.
        for (Map<String, Object> bld : Ref.list("reference", "buildings")) {
            if (Db.same(bld.get("schoolId"), 1) && Db.same(bld.get("type"), 3)) {
                dorm = bld;
            }
        }
        toDorm.put("goBuildingId", dorm.get("id"));
        signIn("13800000002", "abc123");
        FragmentOneTheWay board = openBoard();
        PullToRefreshListView all = list(null);
        waitFor(() -> rows(all).size() == 2);

        board.mTitleContent.performClick();
        Intent ask = started(main);
        // Tapping the title starts the address picker, which is then launched by hand from that
        // same intent.
        AddressSelectActivity select = open(ask, AddressSelectActivity.class);
        final String name = (String) dorm.get("name");
        // The building list loads after start, so the test waits for the chosen name; the school
        // name is shown as well.
        waitFor(() -> shown(select).contains(name));
        assertTrue(shown(select).contains("华桥外国语学院"));
        View btn = find(root(select), name);
        btn.performClick();
        // Picking a building finishes the picker at once with RESULT_OK.
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // Robolectric does not pass a finished activity's result back by itself, so the picker's
        // result intent is handed to the board's host.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals(name, board.mTitleContent.getText().toString());
        // After the result the title shows the building, and the list reloads to the single errand
        // going there.
        waitFor(() -> rows(all).size() == 1);
        assertEquals("[东门   →   桃李苑]", paths(all).toString());
    }
}
