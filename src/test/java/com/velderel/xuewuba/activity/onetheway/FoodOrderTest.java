/*
 * Orders canteen food on RiceActivity and RiceSearchActivity and checks out through
 * CateSettlementActivity, paying from balance in the first test. foods() forces a layout of the
 * window until the food list has the expected number of rows, and add() clicks a button inside the
 * row that names a dish. The server-cart test checks the carts table after each click. After
 * paying, results are handed back one screen at a time: pay to settlement, then settlement to the
 * rice screen.
 */
package com.velderel.xuewuba.activity.onetheway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.TIMEActivity;
import com.velderel.xuewuba.views.CountImageView;
import com.velderel.xuewuba.wxapi.PayActivity;
import com.velderel.xuewuba.wxapi.PostTestBase;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import standin.Db;

/** Ordering canteen food. Nothing in the app starts RiceActivity / RiceSearchActivity. */
public class FoodOrderTest extends PostTestBase {

    /** The food list of the page shown, once its views are laid out. */
    private PullToRefreshListView foods(Activity a, int count) {
        // A one-slot array lets the lambda hand back the list it found.
        PullToRefreshListView[] list = new PullToRefreshListView[1];
        waitFor(() -> {
            View d = a.getWindow().getDecorView();
            // Measures and lays out the window on every check so the list's rows exist without a
            // drawn frame; the list is looked up anew each time.
            d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            d.layout(0, 0, 480, 800);
            list[0] = (PullToRefreshListView) a.findViewById(R.id.mess_list);
            return list[0] != null && rows(list[0]).size() == count;
        });
        return list[0];
    }

    private void add(PullToRefreshListView list, String food, int id) {
        // Finds the row whose text contains the dish name and clicks the given view inside it.
        clickIn(rowWith(list, food), id);
    }

    @Test
    public void orderFoodAndPayFromBalance() {
        Map<String, Object> u = signIn("13800000001", "abc123");
        address(u);
        credit(u, 50);
        RiceActivity rice = launch(RiceActivity.class, null);
        PullToRefreshListView list = foods(rice, 3);
        assertEquals("东区食堂", text(root(rice), 0));
        assertTrue(shown(rice).contains("营业时间 07:00-20:00"));

        // one bowl in, then the cart is emptied: paying is off again
        add(list, "牛肉面", R.id.cate_item_increase);
        // Paying is enabled only while the cart holds something.
        assertTrue(rice.findViewById(R.id.onetheway_rice_pay).isEnabled());
        click(rice, R.id.onetheway_rice_cart_icon);
        click(rice, R.id.onetheway_rice_cart_clean);
        assertFalse(rice.findViewById(R.id.onetheway_rice_pay).isEnabled());

        add(list, "牛肉面", R.id.cate_item_increase);
        add(list, "牛肉面", R.id.cate_item_increase);
        add(list, "葱油拌面", R.id.cate_item_increase);
        ViewGroup sellers = (ViewGroup) rice.findViewById(R.id.mess_seller_content);
        // Switching to the second window loads its own list of two dishes; the earlier picks stay
        // in the cart.
        find(sellers, "二号窗口 快餐").performClick();
        PullToRefreshListView second = foods(rice, 2);
        add(second, "番茄炒蛋套餐", R.id.cate_item_increase);
        // Two bowls of 12.0, one of 8.5 and one set of 10.0 total 42.50 across four items.
        assertEquals("￥: 42.50", text(root(rice), R.id.onetheway_rice_total_price));
        assertEquals(4, ((CountImageView) rice.findViewById(R.id.onetheway_rice_cart_icon)).getTotal());

        click(rice, R.id.onetheway_rice_pay);
        Intent settleIntent = started(rice);
        CateSettlementActivity settle = open(settleIntent, CateSettlementActivity.class);
        waitFor(() -> text(root(settle), R.id.cate_settlement_address).equals("华桥外国语学院  2号宿舍楼 305室"));
        assertTrue(shown(settle), shown(settle).contains("牛肉面|x2|￥ 24.0元|葱油拌面|x1|￥ 8.5元|番茄炒蛋套餐|x1|￥ 10.0元|"));
        assertEquals("￥ 42.5", text(root(settle), R.id.cate_settlement_total_price));
        // One bonus increase sets the reward to 1, stored as moneyReward.
        click(settle, R.id.cate_settlement_bonus_increase);
        click(settle, R.id.cate_settlement_commit);
        Intent payIntent = started(settle);
        Map<String, Object> o = server.db.table("onTheWayRecords").get(0);
        // A type 2 record, unpaid (-1), with goods money 42.5 and one food detail line per dish.
        assertEquals("2|-1|42.5|1|东区食堂|2号宿舍楼|305室|韩梅梅", ErrandPostTest.join(o, "recordType", "recordStatus", "goodsMoney",
                "moneyReward", "formPlace", "goPlace", "goAddress", "goContacts"));
        assertEquals(3, ((List<?>) o.get("foodOrderDetailList")).size());

        PayActivity pay = open(payIntent, PayActivity.class);
        waitFor(() -> text(root(pay), R.id.pay_balance).equals("余额：50元"));
        click(pay, R.id.pay_commit);
        follow(pay, TIMEActivity.class);
        // The pay result goes to settlement first, then settlement's result to the rice screen,
        // which then finishes.
        returnResult(settle, payIntent, pay);
        assertEquals(Activity.RESULT_OK, shadowOf(settle).getResultCode());
        returnResult(rice, settleIntent, settle);
        assertTrue(rice.isFinishing());
        assertEquals("1|3", ErrandPostTest.join(o, "recordStatus", "payType"));
        // 50 - 42.5 = 7.5: only the food is charged, not the reward of 1.
        assertEquals(7.5, balance(u), 0.001);
    }

    /** The variant that keeps the cart on the server, checked out through the same settlement screen. */
    @Test
    public void serverCartAndCheckout() {
        Map<String, Object> u = signIn("13800000001", "abc123");
        RiceSearchActivity rice = launch(RiceSearchActivity.class, null);
        PullToRefreshListView list = foods(rice, 3);
        CountImageView cart = (CountImageView) rice.findViewById(R.id.onetheway_rice_cart_icon);

        add(list, "牛肉面", R.id.cate_item_increase);
        waitFor(() -> cart.getTotal() == 1);
        // Reducing a dish to zero deletes its server cart row rather than keeping a count of 0.
        add(list, "牛肉面", R.id.cate_item_reduce);
        waitFor(() -> cart.getTotal() == 0);
        assertTrue(server.db.table("carts").isEmpty());
        add(list, "牛肉面", R.id.cate_item_increase);
        waitFor(() -> cart.getTotal() == 1);
        add(list, "牛肉面", R.id.cate_item_increase);
        waitFor(() -> cart.getTotal() == 2);
        // Two increases leave a single cart row with num 2.
        assertEquals("2", Db.text(server.db.table("carts").get(0).get("num")));

        click(rice, R.id.onetheway_rice_pay);
        CateSettlementActivity settle = follow(rice, CateSettlementActivity.class);
        assertTrue(shown(settle).contains("牛肉面|x2|￥ 24.0元|"));
        click(settle, R.id.cate_settlement_commit);
        // No address was added in this test, so checkout is refused and no record is created.
        waitForToast("请选择送货地址");
        assertTrue(server.db.table("onTheWayRecords").isEmpty());
    }
}
