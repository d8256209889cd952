/*
 * Covers paying for errands and recharging: tests seed errands on the test server, drive
 * PayActivity or RechargeActivity, and check recordStatus, payType, balances and the result handed
 * back to the caller. Most tests first let an attempt go unpaid, then call alipayPays or
 * weChatPays so the next attempt succeeds. PostTestBase clears both cashiers after each test, so a
 * test starts unpaid. A successful payment hands result code 777 back to the screen that started
 * it, and the caller applies it through returnResult or back.
 */
package com.velderel.xuewuba.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.aboutmoney.BalanceMoney;
import com.velderel.xuewuba.activity.TIMEActivity;
import com.velderel.xuewuba.activity.onetheway.DetailActivity;
import com.velderel.xuewuba.activity.onetheway.MyRequestActivity;
import com.velnoren.base.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import standin.Db;

/** Paying for errands and the pay results, WeChat callback and Alipay codes. */
public class PayActivityTest extends PostTestBase {

    private Map<String, Object> unpaidErrand(Map<String, Object> u, double goodsMoney) {
        // Adds goodsMoney, which the completion screen shows as the amount: 8.0 here appears as
        // ￥：8.0.
        Map<String, Object> o = errand(u, 4, -1, 3.0, "东门超市", "2号宿舍楼", "2024-05-01 10:00:00");
        o.put("goodsMoney", goodsMoney);
        return o;
    }

    @Test
    public void payErrandByAlipayFromDetail() {
        Map<String, Object> u = signIn("13800000001", "abc123");
        Map<String, Object> o = unpaidErrand(u, 8.0);
        DetailActivity d = detail(o);
        // The pay button shows only once the detail has loaded the unpaid order.
        waitFor(() -> d.findViewById(R.id.onetheway_pay_btn).getVisibility() == View.VISIBLE);
        click(d, R.id.onetheway_pay_btn);
        Intent payIntent = started(d);
        PayActivity pay = open(payIntent, PayActivity.class);
        // Selects Alipay before each commit.
        press(pay, R.id.pay_way_alipay);

        // Alipay's cashier is left without paying: 6001
        click(pay, R.id.pay_commit);
        // The unpaid attempt shows the cancel toast and leaves recordStatus at -1.
        waitForToast("您取消了支付");
        assertEquals("-1", Db.text(o.get("recordStatus")));

        alipayPays();
        click(pay, R.id.pay_commit);
        waitForToast("支付成功");
        TIMEActivity done = follow(pay, TIMEActivity.class);
        assertTrue(shown(done).contains("￥：8.0|订单号|" + o.get("orderNo") + "|"));
        assertTrue(shown(done).contains("|支付宝|"));
        // Paid status 1 with payType 1 for Alipay; the WeChat test expects payType 2.
        assertEquals("1|1", Db.text(o.get("recordStatus")) + "|" + Db.text(o.get("payType")));
        returnResult(d, payIntent, pay);
        // With the result applied, the detail hides its pay button.
        assertEquals(View.GONE, d.findViewById(R.id.onetheway_pay_btn).getVisibility());
    }

    @Test
    public void payByWeChatThroughTheCallback() {
        Map<String, Object> u = signIn("13800000001", "abc123");
        Map<String, Object> o = unpaidErrand(u, 12.0);
        o.put("recordType", 2);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        // The pay screen is started by hand with the extras it reads; checkAction names the screen
        // "my orders" opens.
        i.putExtra("checkAction", "com.velderel.xuewuba.activity.onetheway.MyRequestActivity");
        i.putExtra("ordernum", (String) o.get("orderNo"));
        i.putExtra("orderid", "" + o.get("id"));
        i.putExtra("overmoney", "12.0");
        i.putExtra("payMethod", "GET");
        i.putExtra("wechatPayCallbackUrl", "http://203.0.113.10/learnEasy/appAccess/foodOrder/weChatPay_return_foodOrder");
        ActivityController<PayActivity> pc = Robolectric.buildActivity(PayActivity.class, i).setup();
        PayActivity pay = pc.get();
        press(pay, R.id.pay_way_wechat);

        // WeChat comes back unpaid (cancelled)
        click(pay, R.id.pay_commit);
        // The WeChat callback screen shows the cancel toast and finishes itself.
        WXPayEntryActivity back = follow(pay, WXPayEntryActivity.class);
        assertEquals("你已经取消了微信支付！", lastToast());
        assertTrue(back.isFinishing());
        // The pay screen resumes with the order still unpaid.
        back(pc);
        assertEquals("-1", Db.text(o.get("recordStatus")));

        weChatPays();
        click(pay, R.id.pay_commit);
        WXPayEntryActivity ok = follow(pay, WXPayEntryActivity.class);
        // A successful WeChat payment records OK under wxpay_succeed.
        assertEquals("OK", PreferenceUtil.getString("wxpay_succeed", ""));
        TIMEActivity done = follow(ok, TIMEActivity.class);
        assertTrue(shown(done), shown(done).contains("￥：12.0|订单号|" + o.get("orderNo") + "|"));
        assertTrue(shown(done).contains("|微信|"));
        back(pc);
        assertEquals("1|2", Db.text(o.get("recordStatus")) + "|" + Db.text(o.get("payType")));
        // Result code 777 with PayComplete is what the pay screen hands back.
        assertEquals(777, shadowOf(pay).getResultCode());
        assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("PayComplete", false));

        // "my orders" opens the screen the checkAction names
        click(done, R.id.ztv_gomyorder);
        Intent my = shadowOf(done).getNextStartedActivity();
        // Resolving through the package manager checks that the started intent reaches
        // MyRequestActivity, however it names its target.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(my, 0);
        assertNotNull(target);
        assertEquals(MyRequestActivity.class.getName(), target.activityInfo.name);
    }

    /** Completing an errand (my requests) when the reward is more than the balance: recharge, then complete. */
    @Test
    public void rechargeWhenTheRewardIsShort() {
        Map<String, Object> u = signIn("13800000001", "abc123");
        Map<String, Object> helper = user("13800000002", "小李", 1);
        Map<String, Object> o = errand(u, 3, 2, 5.0, "菜鸟驿站", "2号宿舍楼", "2024-05-01 09:00:00");
        // The helper takes the errand, so completing it owes the helper the 5.0 reward.
        o.put("robOrderPersonId", helper.get("id"));
        MyRequestActivity my = launch(MyRequestActivity.class, null);
        PullToRefreshListView list = (PullToRefreshListView) my.findViewById(R.id.onetheway_my_requst_list);
        waitFor(() -> rows(list).size() == 1);
        // With a zero balance, completing opens a dialog whose OK starts a recharge for the reward
        // and the helper's id.
        clickIn(rowWith(list, "菜鸟驿站"), R.id.onetheway_over_btn);
        inDialog(R.id.onetheway_yijia_btn_ok);
        Intent rechargeIntent = started(my);
        assertEquals("5.0|" + helper.get("id"), rechargeIntent.getDoubleExtra("money", 0) + "|" + rechargeIntent.getStringExtra("robId"));
        RechargeActivity r = open(rechargeIntent, RechargeActivity.class);
        assertEquals("5.0", text(root(r), R.id.recharge_money));

        click(r, R.id.recharge_commit);
        waitForToast("您取消了充值");
        // The declined attempt leaves a TRADE_CLOSED trade and no money.
        assertEquals("TRADE_CLOSED", server.db.table("alipayTrades").get(0).get("status"));
        assertEquals(0.0, balance(u), 0.001);

        alipayPays();
        click(r, R.id.recharge_commit);
        // A paid recharge finishes the screen, crediting exactly the 5.0 reward.
        waitFor(r::isFinishing);
        assertEquals(5.0, balance(u), 0.001);
        assertEquals(777, shadowOf(r).getResultCode());
        assertEquals("" + helper.get("id"), shadowOf(r).getResultIntent().getStringExtra("robId"));
        returnResult(my, rechargeIntent, r);

        // Lets the list apply the result before completing again.
        settle();
        clickIn(rowWith(list, "菜鸟驿站"), R.id.onetheway_over_btn);
        inDialog(R.id.onetheway_yijia_btn_ok);
        // With the balance covering the reward, the errand reaches status 3 and the 5.0 moves to
        // the helper.
        waitFor(() -> "3".equals(Db.text(o.get("recordStatus"))));
        assertEquals(5.0, balance(helper), 0.001);
    }

    /** Recharging from the balance screen; an empty amount gets the app's message. */
    @Test
    public void rechargeFromTheBalanceScreen() {
        Map<String, Object> u = signIn("13800000001", "abc123");
        // Built through a controller so back(bc) can resume it after the recharge.
        ActivityController<BalanceMoney> bc = Robolectric.buildActivity(BalanceMoney.class).setup();
        BalanceMoney b = bc.get();
        waitFor(() -> text(root(b), R.id.balance_money_num).equals("0元"));
        click(b, R.id.balance_money_recharge);
        RechargeActivity r = follow(b, RechargeActivity.class);
        click(r, R.id.recharge_commit);
        // With no amount, the commit shows the message and no payment starts.
        waitForToast("请输入充值金额");
        type(r, R.id.recharge_money, "30");
        alipayPays();
        click(r, R.id.recharge_commit);
        waitFor(r::isFinishing);
        back(bc);
        // The balance is read again on resume and shows the 30 just paid.
        assertEquals("30元", text(root(b), R.id.balance_money_num));
        Map<String, Object> row = server.db.table("terraceMoney").get(0);
        // The ledger row records the recharge with source type 1 and amount 30.
        assertEquals("充值|1|30", row.get("sourceExplain") + "|" + row.get("sourceType") + "|" + Db.text(row.get("num")));
    }
}
