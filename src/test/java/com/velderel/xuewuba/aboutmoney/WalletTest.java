/*
 * Drives the wallet screens against the test's server and checks what the screens show and what
 * the server stores. Each test seeds the records first: money credited or spent, and accounts.
 * Then it taps through. openWallet reaches MyPlatformMoney through the main screen's personal tab,
 * while the bank-card test opens WithdrawCashActivity directly with the balance in its intent.
 * Account forms are reached from the withdraw screen's account dialog, and the tests return from
 * them with back(). The paymentType values stored here are 1 for a bank card, 2 for Alipay and 3
 * for WeChat.
 */
package com.velderel.xuewuba.aboutmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.wxapi.PostTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.Db;
import standin.routes.PostRoutes;

/** The wallet: platform money, the balance screen, withdrawing, accounts, history. */
public class WalletTest extends PostTestBase {

    private MyPlatformMoney openWallet() {
        // The personal tab is selected before the platform-money entry is clicked, and follow()
        // picks up the activity that click starts.
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.main_tab_myself).performClick();
        settle();
        click(main, R.id.personal_center_pingtaibi);
        return follow(main, MyPlatformMoney.class);
    }

    @Test
    public void platformMoneyLedgerAndBalanceScreen() throws Exception {
        Map<String, Object> u = signIn("13800000001", "abc123");
        // Crediting 50 and then spending 12 leaves 50 − 12 = 38, which the screen shows as 38.0.
        credit(u, 50);
        PostRoutes.spend(server, u, 12, "支付订单OTW100001");
        server.db.insert("memberAccounts", Db.row("memberId", u.get("id"), "paymentType", "2", "otherName", "张三",
                "otherAccount", "zs@example.com"));

        MyPlatformMoney wallet = openWallet();
        waitFor(() -> "38.0".equals(text(root(wallet), R.id.zT_moneynum)));
        PullToRefreshListView ledger = (PullToRefreshListView) wallet.findViewById(R.id.pulltorefresh);
        waitFor(() -> rows(ledger).size() == 2);
        // Rows come newest first: the 12 spend with its note, then the 50 top-up, each ending in
        // its signed amount.
        assertTrue(texts(rows(ledger).get(0)).startsWith("支付订单OTW100001|") && texts(rows(ledger).get(0)).endsWith("|-12|"));
        assertTrue(texts(rows(ledger).get(1)).startsWith("充值|") && texts(rows(ledger).get(1)).endsWith("|+50|"));

        click(wallet, R.id.zR_balance);
        BalanceMoney balance = follow(wallet, BalanceMoney.class);
        // The balance screen shows the same 38 as a whole number with 元.
        waitFor(() -> shown(balance).contains("38元|") && shown(balance).contains("支付宝  张三:zs@example.com"));

        // a refused reload (the session ended elsewhere) still stops the pull-down's spinner
        u.put("token", "ended");
        ledger.setRefreshing();
        // The activity's pull listener is read from the library's private field and called
        // directly, as a completed pull-down would call it.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ledger)).onPullDownToRefresh(ledger);
        // Two requests are needed, the one made when the wallet opened plus this reload; settle
        // then lets the refused reply arrive before the spinner is checked.
        waitFor(() -> server.log.stream().filter(s -> s.endsWith("appObtainTerraceMoney")).count() >= 2);
        settle();
        assertFalse(ledger.isRefreshing());
    }

    @Test
    public void addAlipayAccountWithdrawAndHistory() {
        Map<String, Object> u = signIn("13800000001", "abc123");
        credit(u, 50);
        MyPlatformMoney wallet = openWallet();
        // Only 50 was credited, so the wallet reads 50.0 and the withdraw screen's hint repeats it
        // as 余额:50.0元.
        waitFor(() -> "50.0".equals(text(root(wallet), R.id.zT_moneynum)));
        click(wallet, R.id.zR_withdrawdeposit);
        ActivityController<WithdrawCashActivity> wc = following(wallet, WithdrawCashActivity.class);
        WithdrawCashActivity w = wc.get();
        assertEquals("余额:50.0元", ((TextView) w.findViewById(R.id.zE_deposit)).getHint().toString());

        // no account yet: add one from the account dialog
        click(w, R.id.zT_zfb_withdrawdeposit_symbol);
        inDialog(R.id.zR_add_account);
        NewZfbMoney add = follow(w, NewZfbMoney.class);
        // An empty form is refused with a toast and the screen stays open; it finishes only after
        // both fields are filled.
        click(add, R.id.zT_zfb_submit);
        waitForToast("姓名不能为空");
        type(add, R.id.zE_zfb_name, "张三");
        type(add, R.id.zE_zfb_phono, "zs@example.com");
        click(add, R.id.zT_zfb_submit);
        waitFor(add::isFinishing);
        List<Map<String, Object>> accounts = server.db.table("memberAccounts");
        assertEquals("2", accounts.get(0).get("paymentType"));

        // back on the withdraw screen the accounts are reloaded; pick the new one in the dialog
        back(wc);
        // Choosing row 0 of the account dialog copies that account onto the withdraw screen.
        dialogItem(R.id.zL_accountlist, 0);
        assertEquals("zs@example.com", text(root(w), R.id.zT_zfb_withdrawdeposit_text));

        // The cases are checked in this order: 60 is above the 50 balance, 0 is rejected as zero,
        // and a lone dot is not a readable amount. Only 20 passes.
        type(w, R.id.zE_deposit, "60");
        click(w, R.id.zT_submitdeposit);
        waitForToast("超过可提现金额");
        type(w, R.id.zE_deposit, "0");
        click(w, R.id.zT_submitdeposit);
        waitForToast("提现金额不能为0");
        type(w, R.id.zE_deposit, ".");
        click(w, R.id.zT_submitdeposit);
        waitForToast("提现金额格式不正确");
        type(w, R.id.zE_deposit, "20");
        click(w, R.id.zT_submitdeposit);
        waitForToast("提现申请成功，请等待人工审核");
        assertTrue(w.isFinishing());
        // 50 − 20 leaves 30 on the server, and the stored application keeps the Alipay account
        // that was picked.
        assertEquals(30.0, balance(u), 0.001);
        Map<String, Object> e = server.db.table("enchashments").get(0);
        assertEquals("zs@example.com", e.get("otherAccount"));

        // A withdraw screen opened with no extras still reaches the history through its tv_course
        // button.
        WithdrawCashActivity again = launch(WithdrawCashActivity.class, null);
        click(again, R.id.tv_course);
        ActivityController<WithdrawCashHistoryActivity> hc = following(again, WithdrawCashHistoryActivity.class);
        WithdrawCashHistoryActivity history = hc.get();
        PullToRefreshListView list = (PullToRefreshListView) history.findViewById(R.id.withdraw_cash_history_list);
        waitFor(() -> rows(list).size() == 1);
        // The row's texts are joined with '|': status, account in brackets, amount with two
        // decimals, the review note, then a trailing time the pattern leaves open.
        assertTrue(texts(rows(list).get(0)), texts(rows(list).get(0)).matches("提现 申请中\\|\\(支付宝:zs@example.com\\)\\|-20\\.00元\\|12小时内通过\\|.*"));
        // coming back to the history reloads page 1 instead of appending
        back(hc);
        assertEquals(1, rows(list).size());
    }

    @Test
    public void addBankCardAndWithdrawToIt() {
        Map<String, Object> u = signIn("13800000001", "abc123");
        credit(u, 100);
        // The balance is handed over in the moneynum extra rather than by opening the wallet; it
        // matches the 100 credited on the server.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WithdrawCashActivity.class).putExtra("moneynum", 100.0);
        ActivityController<WithdrawCashActivity> wc = Robolectric.buildActivity(WithdrawCashActivity.class, i).setup();
        WithdrawCashActivity w = wc.get();
        // After the bank-card option is chosen, submitting 30 with no card picked is refused.
        click(w, R.id.zR_yhk_diadeposit);
        type(w, R.id.zE_deposit, "30");
        click(w, R.id.zT_submitdeposit);
        waitForToast("银行卡号还没有选择");

        click(w, R.id.zT_yhk_withdrawdeposit_symbol);
        inDialog(R.id.zR_add_account);
        NewAddMoney add = follow(w, NewAddMoney.class);
        settle();
        click(add, R.id.zT_yhk_bankname);
        // Item 3 of the bank picker is 中国建设银行, which is stored with bankCode CCB.
        dialogItem(0, 3);
        assertEquals("中国建设银行", text(root(add), R.id.zT_yhk_bankname));
        // With the name and number fields empty, the form is refused before anything is saved.
        click(add, R.id.zT_bankaccount);
        waitForToast("姓名或账号不能为空");
        type(add, R.id.zE_yhk_name, "李四");
        type(add, R.id.zE_yhk_phono, "13900000009");
        type(add, R.id.zE_yhk_address, "杭州文三路支行");
        type(add, R.id.zE_yhk_bankcard_no, "6217000011112222");
        click(add, R.id.zT_bankaccount);
        waitFor(add::isFinishing);
        Map<String, Object> card = server.db.table("memberAccounts").get(0);
        assertEquals("CCB|李四|13900000009", card.get("bankCode") + "|" + card.get("name") + "|" + card.get("obligatePhone"));

        back(wc);
        click(w, R.id.zT_yhk_withdrawdeposit_symbol);
        dialogItem(R.id.zL_accountlist, 0);
        assertEquals("6217000011112222", text(root(w), R.id.zT_yhk_withdrawdeposit_text));
        // The 30 typed earlier is still in the field, so this withdraws 30 to the card
        // (paymentType 1) and leaves 100 − 30 = 70.
        click(w, R.id.zT_submitdeposit);
        waitForToast("提现申请成功，请等待人工审核");
        Map<String, Object> e = server.db.table("enchashments").get(0);
        assertEquals("1|6217000011112222|30", e.get("paymentType") + "|" + e.get("bankNum") + "|" + Db.text(e.get("enchashmentValue")));
        assertEquals(70.0, balance(u), 0.001);
    }

    /** Nothing in the app starts these two: the WeChat account form and the "number added" page. */
    @Test
    public void weChatAccountAndResultPage() {
        Map<String, Object> u = signIn("13800000001", "abc123");
        NewWXMoney wx = launch(NewWXMoney.class, null);
        type(wx, R.id.zE_wx_name, "王五");
        // A name with no account is refused; after the account is added, the form saves
        // paymentType 3 under the signed-in user's id and finishes.
        click(wx, R.id.zT_wx_submit);
        waitForToast("姓名或账号不能为空");
        type(wx, R.id.zE_wx_phono, "wangwu_wx");
        click(wx, R.id.zT_wx_submit);
        waitFor(wx::isFinishing);
        Map<String, Object> a = server.db.table("memberAccounts").get(0);
        assertEquals("3|王五|wangwu_wx|" + u.get("id"), a.get("paymentType") + "|" + a.get("otherName") + "|" + a.get("otherAccount") + "|" + a.get("memberId"));

        assertTrue(shown(launch(ResultMoney.class, null)).contains("添加号码|添加成功|"));
    }
}
