/*
 * Tests the store tab of MainActivity: the web shop, the second-hand bell, and the student-store
 * list with its class, distance and school filters and its cart shortcut. storePage builds
 * MainActivity through an ActivityController kept in main, idles the main looper and presses the
 * store tab. page finds the attached FragmentStoreContent, and the After method tears the activity
 * down. Stores and goods are inserted through StoreTestBase before the page opens, and each list
 * is awaited after its tab is pressed.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.cloudprint.CloudPrintActivity;
import com.velderel.xuewuba.fragment.FragmentOneTheWay;
import com.velderel.xuewuba.fragment.FragmentStoreContent;
import com.velderel.xuewuba.secondhand.MreplySecondActivity;
import com.velderel.xuewuba.views.HorizontalListView;
import com.velnoren.base.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.Map;

/** The store page of MainActivity, its web shop tab and its student-store list tab. */
public class StorePageTest extends StoreTestBase {
    /**
     * Held so the After method can destroy the activity a test built; it stays null when a test
     * never opens the page.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        if (main != null) {
            // Pause, stop and destroy run in lifecycle order, so the activity's teardown callbacks
            // finish before the next test.
            main.pause().stop().destroy();
        }
    }

    /** MainActivity with the store tab clicked, as the user opens the page. */
    private MainActivity storePage() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // Idles the main looper so work posted during setup runs before the tab is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        press(main.get(), R.id.main_tab_store);
        return main.get();
    }

    private FragmentStoreContent page() {
        // Returns the first FragmentStoreContent among the activity's fragments; reaching the
        // throw means the store tab attached none.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentStoreContent) {
                return (FragmentStoreContent) f;
            }
        }
        throw new AssertionError("no store page");
    }

    private ListView storeList(MainActivity m) {
        // The pull-to-refresh wrapper holds the real ListView, which is what the row helpers read.
        return ((PullToRefreshListView) m.findViewById(R.id.student_store_listview)).getRefreshableView();
    }

    private void js(Object bridge, String method) throws Exception {
        // Looks up a public one-String method on the JavaScript bridge by name and calls it with
        // an empty string, as page script would. Idling the looper afterwards lets whatever the
        // call posted to the main thread run.
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, "");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void webShopSignsTheUserUpAndItsCallsOpenTheAppsScreens() throws Exception {
        Map<String, Object> me = signIn("13800000001", "abc123");
        MainActivity m = storePage();
        WebView web = (WebView) m.findViewById(R.id.web);
        // The web view loads asynchronously, so the test waits for any URL before comparing it
        // with the shop login URL that carries the user's token.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://shop.example:8080/shopB2B2C//app/shop/shopLogin.htm?token=" + me.get("token"), shadowOf(web).getLastLoadedUrl());
        // Opening the shop marks the user as a shop user, both on the server record and in
        // preferences.
        assertEquals("1", me.get("isShopUser"));
        assertEquals("1", PreferenceUtil.getString("isShopUser", ""));

        // The bridge is registered under "shopAndroid"; each call made through it is checked by
        // the screen it opens.
        Object bridge = shadowOf(web).getJavascriptInterface("shopAndroid");
        js(bridge, "callAndroid_cloudprint");
        assertEquals(CloudPrintActivity.class.getName(), started(m).getComponent().getClassName());

        // back goes back in the shop's pages first
        web.loadUrl("http://shop.example:8080/shopB2B2C/app/goods/1.htm");
        // Makes the web view report history, so back is consumed by one goBack call and onKeyDown
        // returns true instead of leaving the activity.
        shadowOf(web).setCanGoBack(true);
        assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // This call should switch MainActivity to the board: the loop passes if any
        // FragmentOneTheWay is added and not hidden.
        js(bridge, "callAndroid_ontheway");
        boolean board = false;
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            board |= f instanceof FragmentOneTheWay && f.isAdded() && !f.isHidden();
        }
        assertTrue(board);
    }

    @Test
    public void secondHandTabShowsTheBellThatOpensReplies() {
        signIn("13800000001", "abc123");
        MainActivity m = storePage();
        View bell = m.findViewById(R.id.ziv_lingdang);
        // The bell is hidden on the default shop tab and shown once the second-hand tab is
        // pressed.
        assertEquals(View.GONE, bell.getVisibility());
        press(m, R.id.rb_secondhand);
        assertEquals(View.VISIBLE, bell.getVisibility());
        bell.performClick();
        assertEquals(MreplySecondActivity.class.getName(), started(m).getComponent().getClassName());
    }

    @Test
    public void studentStoreTabListsTheOpenStoresOfMySchoolWithTheirGoods() {
        signIn("13800000001", "abc123");
        Map<String, Object> seller = user("13900000002", "小卖部老板");
        // The last argument of store() is the store's favorite count.
        Map<String, Object> shop = store(seller, "小明零食铺", 3);
        Map<String, Object> chips = goods(shop, "薯片", "5.5", "7", 10);
        Map<String, Object> closed = store(seller, "暂停的店", 0);
        // These two stores must stay out of the list: one has status "4" instead of the open "2",
        // and the other belongs to school "2". That leaves exactly one row.
        closed.put("storeStatus", "4");
        Map<String, Object> other = store(seller, "外校的店", 0);
        other.put("schoolId", "2");

        MainActivity m = storePage();
        press(m, R.id.rb_student_shop);
        ListView list = storeList(m);
        waitFor(() -> rows(list).size() == 1);
        View row = rowWith(list, "小明零食铺");
        // The row shows the store's notice, which store() builds from its name plus a welcome
        // suffix.
        assertTrue(texts(row).contains("小明零食铺欢迎光临"));
        assertEquals("华桥外国语学院", ((TextView) m.findViewById(R.id.student_store_tv_school)).getText().toString());

        // a goods tile opens the goods, "进店" the store
        HorizontalListView goodsStrip = (HorizontalListView) row.findViewById(R.id.hlv);
        // Clicking goods tile 0 starts goods detail with both the goods id and its store id.
        goodsStrip.performItemClick(null, 0, 0);
        Intent g = started(m);
        assertEquals(StudentStoreGoodsDetailActivity.class.getName(), g.getComponent().getClassName());
        assertEquals(id(chips), g.getStringExtra("goodsId"));
        assertEquals(id(shop), g.getStringExtra("storeId"));
        row.findViewById(R.id.bt_enter).performClick();
        Intent d = started(m);
        assertEquals(StudentStoreDetailActivity.class.getName(), d.getComponent().getClassName());
        assertEquals(id(shop), d.getStringExtra("storeId"));
    }

    @Test
    public void classPopupAndNearestFilterTheList() {
        signIn("13800000001", "abc123");
        Map<String, Object> seller = user("13900000002", "老板");
        // far (favorites 9) and near (favorites 1) share class "2", and the third store stays in
        // class "1". far is moved to 30.30/120.00, while near keeps the 30.27/120.15 that store()
        // sets.
        Map<String, Object> far = store(seller, "远处的饮品店", 9);
        far.put("storeClassId", "2");
        far.put("storeLat", 30.30);
        far.put("storeLng", 120.00);
        Map<String, Object> near = store(seller, "楼下饮品店", 1);
        near.put("storeClassId", "2");
        store(seller, "零食店", 5);

        MainActivity m = storePage();
        press(m, R.id.rb_student_shop);
        ListView list = storeList(m);
        // All three stores are listed before any filter.
        waitFor(() -> rows(list).size() == 3);

        // class popup: pick 饮品 (dim overlay shown while it is open)
        press(m, R.id.student_store_store_menu);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(View.VISIBLE, m.findViewById(R.id.main_glass).getVisibility());
        ListView classes = (ListView) pop.getContentView().findViewById(R.id.list_storeclass);
        View drinks = rowWith(classes, "饮品");
        // Picking the "饮品" row closes the popup and leaves the two class-"2" stores, with far
        // listed first until distance sorting.
        classes.performItemClick(drinks, classes.getPositionForView(drinks), 0);
        assertFalse(pop.isShowing());
        waitFor(() -> rows(list).size() == 2);
        assertTrue(texts(rows(list).get(0)).contains("远处的饮品店"));

        // the location service reports where the user is; "距离最近" puts the nearest first
        Intent here = new Intent("woqunimade");
        // The reported coordinates equal near's 30.27/120.15, so near is at distance zero and far
        // lies farther off.
        here.putExtra("latitude", "30.27");
        here.putExtra("longitude", "120.15");
        RuntimeEnvironment.getApplication().sendBroadcast(here);
        shadowOf(Looper.getMainLooper()).idle();
        click(m, R.id.student_store_store_dormitory);
        PopupWindow buildings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The dormitory button opens a popup whose by_dis entry sorts the list by distance and
        // changes the filter label.
        clickIn(buildings.getContentView(), R.id.by_dis);
        waitFor(() -> texts(rows(list).get(0)).contains("楼下饮品店"));
        assertEquals("距离最近", ((TextView) m.findViewById(R.id.student_store_tv_dormitory)).getText().toString());
    }

    @Test
    public void schoolPickerResultReachesTheStoreTab() {
        signIn("13800000001", "abc123");
        Map<String, Object> seller = user("13900000002", "老板");
        Map<String, Object> other = store(seller, "滨江小店", 0);
        other.put("schoolId", "2");
        MainActivity m = storePage();
        press(m, R.id.rb_student_shop);
        ListView list = storeList(m);
        // settle lets the first load finish, so the empty list is a real result: the only store
        // belongs to school "2".
        settle();
        assertEquals(0, rows(list).size());

        click(m, R.id.student_store_store_school);
        Intent pick = started(m);
        // The school button opens the picker in type "0" mode, the same mode the profile's school
        // row uses.
        assertEquals("0", pick.getStringExtra("type"));
        Intent result = new Intent().putExtra("name", "滨江理工大学").putExtra("id", "2");
        // Hands the picker's reply, with code 1, straight to the activity.
        shadowOf(m).receiveResult(pick, 1, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("滨江理工大学", ((TextView) m.findViewById(R.id.student_store_tv_school)).getText().toString());
        // its buildings pop up; "本校" lists its stores
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        clickIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.by_school);
        // Once the building popup's school entry is clicked, the one school-"2" store appears.
        waitFor(() -> rows(list).size() == 1);
        assertTrue(texts(list).contains("滨江小店"));
    }

    @Test
    public void cartIconOpensTheOrderOfTheStoreWhoseCartHasGoods() {
        signIn("13800000001", "abc123");
        Map<String, Object> seller = user("13900000002", "老板");
        Map<String, Object> shop = store(seller, "小明零食铺", 3);
        MainActivity m = storePage();
        press(m, R.id.rb_student_shop);
        waitFor(() -> rows(storeList(m)).size() == 1);

        click(m, R.id.student_store_store_shoppingcar);
        // With no cart stored for any listed store, the icon only shows a toast.
        assertEquals("请先选择商品", lastToast());

        // The cart is kept in preferences under a fixed prefix plus the store id. A JSON body with
        // goodsNum 1 is enough for the icon to open that store's confirm order screen.
        PreferenceUtil.putString("jsonStudentStoreShoppingcar" + id(shop), "{\"goodsNum\":1,\"totalPrice\":5.5,\"child\":[]}");
        click(m, R.id.student_store_store_shoppingcar);
        Intent order = started(m);
        assertEquals(StudentStoreConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(id(shop), order.getStringExtra("storeId"));
    }
}
