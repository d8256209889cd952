/*
 * Posts errands through the express and "other" forms and checks the stored onTheWayRecords row
 * field by field with join. For paid errands it follows PayActivity to TIMEActivity and hands the
 * result back to the form. PostTestBase supplies the address, credit, balance and screen helpers
 * used here. Each form is first submitted too early, with the test waiting for the validation
 * toast, then filled in and submitted again.
 */
package com.velderel.xuewuba.activity.onetheway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.TIMEActivity;
import com.velderel.xuewuba.views.HorizontalListView;
import com.velderel.xuewuba.wxapi.PayActivity;
import com.velderel.xuewuba.wxapi.PostTestBase;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import standin.Db;

/** Posting errands from the board's menu: an express pickup, and an "other" errand paid for. */
public class ErrandPostTest extends PostTestBase {

    @Test
    public void postExpressPickup() {
        Map<String, Object> u = signIn("13800000001", "abc123");
        address(u);
        MainActivity main = boardMenu(R.id.onetheway_menu_express);
        ExpressActivity e = follow(main, ExpressActivity.class);
        HorizontalListView stations = (HorizontalListView) e.findViewById(R.id.onetheway_express_address_select_hlistview);
        // The form is usable once two pickup stations have loaded and the consignee has been
        // filled in from the saved address.
        waitFor(() -> stations.getAdapter().getCount() == 2 && text(root(e), R.id.onetheway_express_consignee_btn).equals("韩梅梅"));
        assertEquals("2号宿舍楼 305室", text(root(e), R.id.onetheway_express_to_address_btn));

        type(e, R.id.onetheway_express_money_value, "");
        click(e, R.id.onetheway_express_plus_btn);
        // After the reward field is cleared, one plus gives 1, so an empty reward counts as 0.
        assertEquals("1", text(root(e), R.id.onetheway_express_money_value));
        click(e, R.id.onetheway_express_request_commit_btn);
        // A submit without a pickup station is refused.
        waitForToast("请指定取件地址！");

        ListAdapter a = stations.getAdapter();
        // The station row is built through the adapter rather than taken from laid-out children;
        // its button selects the second station.
        a.getView(1, null, stations).findViewById(R.id.onetheway_express_get_address_btn).performClick();
        click(e, R.id.onetheway_express_company_edittext);
        inDialog(R.id.onetheway_express_company_sunfeng);
        assertEquals("顺丰", text(root(e), R.id.onetheway_express_company_edittext));
        click(e, R.id.onetheway_express_goods_cubage_middle);
        click(e, R.id.onetheway_express_plus_btn);
        // One plus alone would give 2, so the middle size raised the reward as well before it
        // reached 4.
        assertEquals("4", text(root(e), R.id.onetheway_express_money_value));
        ((View) e.findViewById(R.id.express_create_sex_limit).getParent()).performClick();
        inDialog(R.id.dialog_sex_selector_female);
        assertEquals("仅限女生", text(root(e), R.id.express_create_sex_limit));
        click(e, R.id.onetheway_express_get_time_btn);
        // Second date entry and first hour: the pickup time stored below is tomorrow at 06:00:00.
        dialogItem(R.id.zl_date, 1);
        dialogItem(R.id.zl_hour, 0);

        click(e, R.id.onetheway_express_request_commit_btn);
        // Submitting starts MyRequestActivity and finishes the form.
        Intent next = started(e);
        assertEquals(MyRequestActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(e.isFinishing());
        // The record in field order: type 3, pickup place, destination, contacts, building 102,
        // company, size, reward 4, sex limit 1, status 1 and the pickup time.
        Map<String, Object> o = server.db.table("onTheWayRecords").get(0);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals("3|东门快递点|2号宿舍楼 305室|韩梅梅|13900000002|102|顺丰|中件|4|0|1|"
                        + new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 06:00:00",
                join(o, "recordType", "formPlace", "goPlace", "goContacts", "goMobile", "goBuildingId", "expressName",
                        "goodsVolume", "moneyReward", "isLimitSex", "recordStatus", "pickupTime"));
    }

    @Test
    public void postOtherErrandAndPayFromBalance() {
        Map<String, Object> u = signIn("13800000001", "abc123");
        address(u);
        // A credit of 20 against goods money 15.5 leaves 4.5 after paying, so the reward of 3 is
        // not taken from the balance here.
        credit(u, 20);
        MainActivity main = boardMenu(R.id.onetheway_menu_other);
        OtherActivity other = follow(main, OtherActivity.class);
        // The form is ready once the saved address's mobile has been filled in.
        waitFor(() -> text(root(other), R.id.onetheway_other_mobile_btn).equals("13900000002"));
        click(other, R.id.onetheway_other_submit_btn);
        waitForToast("请指定物品名称！");

        type(other, R.id.onetheway_other_goods_name_btn, "两本教材");
        type(other, R.id.onetheway_other_goods_sum_btn, "15.5");
        type(other, R.id.onetheway_other_get_address_edittext, "校门口书店");
        click(other, R.id.onetheway_other_plus_btn);
        click(other, R.id.onetheway_other_submit_btn);
        // Non-zero goods money sends the form to payment; the record already exists as type 4 with
        // status -1 and reward 3.
        Intent payIntent = started(other);
        Map<String, Object> o = server.db.table("onTheWayRecords").get(0);
        assertEquals("4|两本教材|15.5|3|-1|校门口书店", join(o, "recordType", "goodsName", "goodsMoney", "moneyReward", "recordStatus", "formPlace"));
        // The pay request for a new errand uses GET, unlike the detail screen's POST.
        assertEquals("15.5|GET", payIntent.getStringExtra("overmoney") + "|" + payIntent.getStringExtra("payMethod"));

        PayActivity pay = open(payIntent, PayActivity.class);
        waitFor(() -> text(root(pay), R.id.pay_balance).equals("余额：20元"));
        assertEquals(o.get("orderNo") + "|￥15.5", text(root(pay), R.id.pay_order_no) + "|" + text(root(pay), R.id.pay_order_money));
        click(pay, R.id.pay_commit);
        TIMEActivity done = follow(pay, TIMEActivity.class);
        assertTrue(shown(done), shown(done).contains("￥：15.5|订单号|" + o.get("orderNo") + "|"));
        assertTrue(shown(done).contains("|余额|"));
        // Hands PayActivity's result back to the form, which finishes with -1 (RESULT_OK); the
        // record is now status 1 with payType 3.
        returnResult(other, payIntent, pay);
        assertEquals(-1, shadowOf(other).getResultCode());
        assertTrue(other.isFinishing());
        assertEquals("1|3", join(o, "recordStatus", "payType"));
        assertEquals(4.5, balance(u), 0.001);
    }

    /** An errand with no goods money is posted without paying; a payment the balance can't cover is refused. */
    @Test
    public void freeErrandAndShortBalance() {
        Map<String, Object> u = signIn("13800000001", "abc123");
        address(u);
        // Launched directly rather than through the board menu.
        OtherActivity other = launch(OtherActivity.class, null);
        waitFor(() -> text(root(other), R.id.onetheway_other_consignee_btn).equals("韩梅梅"));
        type(other, R.id.onetheway_other_goods_name_btn, "帮忙取个包裹");
        click(other, R.id.onetheway_other_submit_btn);
        // With no goods sum the errand posts at once as status 1, with no payment step.
        waitForToast("发布成功！");
        assertTrue(other.isFinishing());
        assertEquals("1", Db.text(server.db.table("onTheWayRecords").get(0).get("recordStatus")));

        OtherActivity paid = launch(OtherActivity.class, null);
        waitFor(() -> text(root(paid), R.id.onetheway_other_consignee_btn).equals("韩梅梅"));
        type(paid, R.id.onetheway_other_goods_name_btn, "一箱水");
        type(paid, R.id.onetheway_other_goods_sum_btn, "30");
        click(paid, R.id.onetheway_other_submit_btn);
        PayActivity pay = open(started(paid), PayActivity.class);
        // No credit was added, so paying 30 from a balance of 0 is refused and the record stays at
        // -1.
        waitFor(() -> text(root(pay), R.id.pay_balance).equals("余额：0元"));
        click(pay, R.id.pay_commit);
        waitForToast("余额不足，请选择其他支付方式");
        assertEquals("-1", Db.text(server.db.table("onTheWayRecords").get(1).get("recordStatus")));
    }

    /**
     * Renders each field with Db.text and separates them with |, keeping the order of the keys
     * given; FoodOrderTest uses it too.
     */
    static String join(Map<String, Object> row, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(sb.length() == 0 ? "" : "|").append(Db.text(row.get(k)));
        }
        return sb.toString();
    }

    private static org.robolectric.shadows.ShadowActivity shadowOf(android.app.Activity a) {
        return org.robolectric.Shadows.shadowOf(a);
    }
}
