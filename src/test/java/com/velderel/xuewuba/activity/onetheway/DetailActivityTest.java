/*
 * Drives DetailActivity through an errand's life from both sides: the promoter picks a bid, raises
 * the reward, cancels, closes, completes and rates, and a helper grabs, is refused, and agrees to
 * a cancel. Each test seeds users and errand rows through BoardTestBase, opens the screen with
 * detail(), then clicks a button and confirms in the dialog that follows. It waits for the status
 * text to change before asserting. The maps returned by errand() are read again after each action
 * to check what the screen's requests stored.
 */
package com.velderel.xuewuba.activity.onetheway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.wxapi.PayActivity;
import com.velderel.xuewuba.wxapi.RechargeActivity;

import org.junit.Test;

import java.util.Map;

import standin.Db;

/** The errand detail: what each role may do (pick a bidder, raise, cancel, complete, rate, grab, agree, pay). */
public class DetailActivityTest extends BoardTestBase {

    private int visibility(DetailActivity d, int id) {
        return d.findViewById(id).getVisibility();
    }

    /**
     * recordStatus can be held as any Number type, so it is read through intValue rather than cast
     * to Integer.
     */
    private int status(Map<String, Object> errand) {
        return ((Number) errand.get("recordStatus")).intValue();
    }

    @Test
    public void promoterPicksBidderCompletesAndRates() {
        Map<String, Object> a = signIn("13800000001", "abc123");
        // The promoter needs 20 to cover the bid of 7 accepted below; after completion the balance
        // is expected to read 13.
        a.put("balance", 20.0);
        Map<String, Object> b = user("13800000002", "小李", 1);
        // Type 4, status 1 (shown as 待抢单), reward 5; the bid seeded next offers 7, and accepting
        // it replaces the reward.
        Map<String, Object> e = errand(a, 4, 1, 5.0, "东门", "图书馆", "2024-05-01 10:00:00");
        // One bid row, linked to the errand by both orderNo and record id, with the bidder's id
        // stored as text.
        server.db.insert("bargainings", Db.row("orderNo", e.get("orderNo"), "onTheWayRecordId", e.get("id"),
                "robMemberId", Db.text(b.get("id")), "robStatus", 1, "robMemberName", "小李", "robMemberSex", "1",
                "robAttestation", 1, "robMemberWorkerGradeType", 2, "charge", 7, "remark", "马上到"));

        DetailActivity d = detail(e);
        assertEquals("待抢单", text(d, R.id.onetheway_order_status));
        assertEquals("1", text(d, R.id.onetheway_huanjia_number));
        // The promoter viewing their own errand is not offered the grab button.
        assertTrue(visibility(d, R.id.onetheway_qiangdan) != View.VISIBLE);

        click(d, R.id.onetheway_huanjia);
        waitFor(() -> dialogShowing(R.id.onetheway_charge_list));
        ListView bids = (ListView) dialog().findViewById(R.id.onetheway_charge_list);
        // The bid list fills after its dialog shows, so the test waits for its single row before
        // reading it.
        waitFor(() -> bids.getChildCount() == 1);
        View bid = bids.getChildAt(0);
        assertTrue(texts(bid), texts(bid).contains("小李") && texts(bid).contains("7") && texts(bid).contains("马上到"));
        clickIn(bid, R.id.onetheway_charge_conclude_btn);
        // Accepting a bid asks for confirmation in a second dialog, and inDialog always acts on
        // the newest one.
        inDialog(R.id.onetheway_yijia_btn_ok);
        waitFor(() -> "待完成".equals(text(d, R.id.onetheway_order_status)));
        assertEquals(View.VISIBLE, visibility(d, R.id.onetheway_over_btn));
        // Status 2 is the state shown as 待完成; the bidder becomes the helper and the bid of 7
        // becomes the reward.
        assertEquals(2, status(e));
        assertTrue(Db.same(e.get("robOrderPersonId"), b.get("id")));
        assertEquals("7", Db.text(e.get("moneyReward")));

        click(d, R.id.onetheway_over_btn);
        inDialog(R.id.onetheway_yijia_btn_ok);
        waitFor(() -> "已完成".equals(text(d, R.id.onetheway_order_status)));
        assertEquals(3, status(e));
        // Completion moves the reward: 20 - 7 = 13 left to the promoter, and the helper's balance
        // reads 7.
        assertEquals("13", Db.text(a.get("balance")));
        assertEquals("7", Db.text(b.get("balance")));

        click(d, R.id.onetheway_evaluate_btn);
        // The middle rating choice, stored below as evaluateType 2.
        inDialog(R.id.onetheway_evaluate_middle_select_give);
        ((TextView) dialog().findViewById(R.id.onetheway_evaluate_dialog_mark)).setText("还行");
        inDialog(R.id.onetheway_evaluate_dialog_ok_btn);
        // The rate button is hidden once the rating is saved, and the errand's isEvaluate becomes
        // 1.
        waitFor(() -> visibility(d, R.id.onetheway_evaluate_btn) == View.GONE);
        Map<String, Object> rating = server.db.find("evaluateRecords", "sourceId", e.get("id"));
        assertEquals("2", Db.text(rating.get("evaluateType")));
        assertEquals("还行", rating.get("evaluateContent"));
        assertEquals(1, ((Number) e.get("isEvaluate")).intValue());
    }

    /**
     * Looks only at the newest dialog: it must be showing and hold the view id, so an older dialog
     * still open does not count.
     */
    private boolean dialogShowing(int id) {
        Dialog dl = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dl != null && dl.isShowing() && dl.findViewById(id) != null;
    }

    @Test
    public void promoterRaisesRewardCancelsAndCloses() {
        Map<String, Object> a = signIn("13800000001", "abc123");
        Map<String, Object> e = errand(a, 3, 1, 5.0, "菜鸟驿站", "1号宿舍楼", "2024-05-01 10:00:00");
        DetailActivity d = detail(e);
        // The promoter sees the receiver and the note in full, unlike a helper who has not grabbed
        // yet.
        assertTrue(shown(d), shown(d).contains("李雷") && shown(d).contains("放门口"));

        click(d, R.id.onetheway_reward_money_layout);
        // Two taps of plus and then ok raise the reward from 5 to 7, shown as 7.0 and stored as 7.
        inDialog(R.id.plus_btn);
        inDialog(R.id.plus_btn);
        inDialog(R.id.ok_btn);
        waitFor(() -> "7.0".equals(text(d, R.id.onetheway_reward_money_number)));
        assertEquals("7", Db.text(e.get("moneyReward")));

        click(d, R.id.onetheway_cancel_btn);
        inDialog(R.id.onetheway_yijia_btn_ok);
        waitFor(() -> "用户已取消".equals(text(d, R.id.onetheway_order_status)));
        // Cancelling sets status 0, shown to the promoter as 用户已取消.
        assertEquals(0, status(e));

        click(d, R.id.onetheway_close_btn);
        inDialog(R.id.onetheway_yijia_btn_ok);
        waitFor(d::isFinishing);
        // Closing finishes the screen with result code 1024 and InvalidOrder set, and the record's
        // status becomes 5.
        assertEquals(1024, shadowOf(d).getResultCode());
        assertTrue(shadowOf(d).getResultIntent().getBooleanExtra("InvalidOrder", false));
        assertEquals(5, status(e));
    }

    @Test
    public void helperGrabsThenAgreesToCancelOnPush() {
        // The signed-in user is the helper here, and the promoter is another user.
        Map<String, Object> a = user("13800000001", "小王", 1);
        Map<String, Object> b = signIn("13800000002", "abc123");
        Map<String, Object> e = errand(a, 3, 1, 5.0, "菜鸟驿站", "1号宿舍楼", "2024-05-01 10:00:00");
        DetailActivity d = detail(e);
        // Before a grab, both the receiver and the note are replaced by a placeholder.
        assertEquals("抢单后可见！", text(d, R.id.onetheway_delivery_receiver));
        assertEquals("抢单后可见！", text(d, R.id.onetheway_goods_info_remark_content));

        click(d, R.id.onetheway_qiangdan);
        inDialog(R.id.onetheway_yijia_btn_ok);
        // The toast marks the end of the grab request, so the status and the now-visible receiver
        // can be checked straight after.
        waitForToast("抢单成功!");
        assertEquals("待完成", text(d, R.id.onetheway_order_status));
        assertEquals("李雷", text(d, R.id.onetheway_delivery_receiver));
        assertEquals(2, status(e));
        assertTrue(Db.same(e.get("robOrderPersonId"), b.get("id")));

        // the promoter asks to cancel; the push handler tells the open detail screen
        e.put("recordStatus", 4);
        // Reached through the static DetailActivity.instance; the record already holds status 4,
        // so the reload this call causes shows the cancel request, and its message dialog must be
        // dismissed before the agree button is used.
        DetailActivity.instance.alertOrderRefresh((String) e.get("orderNo"), "您抢的订单已申请取消。", "确定");
        waitFor(() -> "用户申请取消".equals(text(d, R.id.onetheway_order_status)));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("您抢的订单已申请取消。"));
        inDialog(R.id.onetheway_yijia_btn_ok);
        click(d, R.id.onetheway_agree_cancel_btn);
        inDialog(R.id.onetheway_yijia_btn_ok);
        waitFor(() -> "已取消".equals(text(d, R.id.onetheway_order_status)));
        // Agreeing ends at status 0, shown to the helper as 已取消 rather than the promoter's 用户已取消.
        assertEquals(0, status(e));
    }

    @Test
    public void grabRulesAndMissingOrder() {
        Map<String, Object> a = user("13800000001", "小王", 1);
        Map<String, Object> b = signIn("13800000002", "abc123");
        // A helper with sex 0 against an errand with isLimitSex 1 is refused with the men-only
        // toast below.
        b.put("sex", 0);
        Map<String, Object> e = errand(a, 4, 1, 5.0, "东门", "图书馆", "2024-05-01 10:00:00");
        e.put("isLimitSex", 1);
        DetailActivity d = detail(e);
        click(d, R.id.onetheway_qiangdan);
        inDialog(R.id.onetheway_yijia_btn_ok);
        waitForToast("该任务限男生");

        // With the sex limit back at the seeded 2 but status already 2, the grab is refused as
        // already taken and no helper is recorded.
        e.put("isLimitSex", 2);
        e.put("recordStatus", 2);
        click(d, R.id.onetheway_qiangdan);
        inDialog(R.id.onetheway_yijia_btn_ok);
        waitForToast("手慢了，已经被别人抢走了!");
        assertTrue(e.get("robOrderPersonId") == null);

        // An id with no record: the screen reports the order as missing by toast.
        Intent gone = new Intent();
        gone.putExtra("orderNo", "OTW404");
        gone.putExtra("onTheWayRecordId", "404");
        launch(DetailActivity.class, gone);
        waitForToast("订单不存在或是已删除！");
    }

    @Test
    public void unpaidOrderPaysAndShortBalanceRecharges() {
        Map<String, Object> a = signIn("13800000001", "abc123");
        Map<String, Object> b = user("13800000002", "小李", 1);
        // Status -1 is the unpaid state; the pay screen is asked for the goods money 12.5, not the
        // reward of 5.
        Map<String, Object> unpaid = errand(a, 4, -1, 5.0, "东门", "超市", "2024-05-01 10:00:00");
        unpaid.put("goodsMoney", 12.5);
        DetailActivity d = detail(unpaid);
        assertEquals("未支付", text(d, R.id.onetheway_order_status));
        click(d, R.id.onetheway_pay_btn);
        // Pay starts PayActivity with the order number, the goods money as text and POST as the
        // method.
        Intent pay = started(d);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid.get("orderNo"), pay.getStringExtra("ordernum"));
        assertEquals("12.5", pay.getStringExtra("overmoney"));
        assertEquals("POST", pay.getStringExtra("payMethod"));

        // An errand taken by the other user, with reward 6 and no credit added to the promoter in
        // this test.
        Map<String, Object> taken = errand(a, 4, 2, 6.0, "东门", "图书馆", "2024-05-01 11:00:00");
        taken.put("robOrderPersonId", b.get("id"));
        DetailActivity t = detail(taken);
        click(t, R.id.onetheway_over_btn);
        inDialog(R.id.onetheway_yijia_btn_ok);
        // Completing without enough balance opens RechargeActivity for the reward of 6 and leaves
        // the status at 2.
        Intent recharge = started(t);
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(6.0, recharge.getDoubleExtra("money", 0), 0.001);
        assertEquals(2, status(taken));
    }
}
