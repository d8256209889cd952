/*
 * Covers the print order list and detail screens against seeded fileOrders rows. orders() opens
 * the list by the same intent action that the detail screen passes to payment as checkAction, so
 * the manifest must map that action to the list. detail() opens one order by its number and waits
 * until the order is shown. Member actions and shop owner actions are told apart by the stored
 * "type" preference, which is set to "3" before the screens open.
 */
package com.velderel.xuewuba.activity.cloudprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.PrintTestBase;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.schoolcloudprint.PrintOrderActivity;
import com.velderel.xuewuba.activity.schoolcloudprint.PrintStoreActivity;
import com.velderel.xuewuba.wxapi.PayActivity;
import com.velnoren.base.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** My print orders (list, filter, load more, shop application) and the order detail actions. */
public class OrderManagerActivityTest extends PrintTestBase {
    /**
     * The action string the list is resolved by. The detail screen also hands it to the pay screen
     * as checkAction.
     */
    private static final String ACTION = "com.velderel.xuewuba.activity.cloudprint.OrderManagerActivity";

    /** "My orders" as the pay result page opens it: by the checkAction action. */
    private OrderManagerActivity orders() {
        Intent i = new Intent(ACTION);
        // Resolving through the package manager shows that the manifest declares this action for
        // the list activity, not only that the class starts.
        assertEquals(OrderManagerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(i, 0).activityInfo.name);
        OrderManagerActivity a = launch(OrderManagerActivity.class, i);
        // The list can be read only after its first order request has come back.
        waitForRequest("/fileOrder/appObtainMyFileOrders", 0);
        return a;
    }

    private static ListView list(OrderManagerActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pulltorefresh)).getRefreshableView();
    }

    /**
     * Waits until the order number is shown, which means the detail request has returned and
     * filled the screen.
     */
    private OrderDetailActivity detail(String orderNo) {
        OrderDetailActivity d = launch(OrderDetailActivity.class, new Intent().putExtra("orderNo", orderNo));
        waitFor(() -> text(d, R.id.z_indent).equals(orderNo));
        return d;
    }

    @Test
    public void listsFiltersAndLoadsMoreOrders() throws Exception {
        Map<String, Object> shop = printShop(member("13900000009", "店主"), "校园快印");
        Map<String, Object> me = signIn("13800000001", "abc123");
        for (int i = 1; i <= 12; i++) {
            // Creates orders 202403010011 to 202403010022. The first two get status "1" (unpaid),
            // the rest "2", and the last argument is "2" for all of them.
            fileOrder(me, shop, "2024030100" + (10 + i), i <= 2 ? "1" : "2", "2");
        }
        OrderManagerActivity a = orders();
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pulltorefresh);
        waitFor(() -> items(list(a)) == 12);
        View newest = row(list(a), "202403010022");
        // 202403010022 was created last and is the newest. Its row shows the shop, the paid state,
        // and 1.2 for 3 pages at 0.2 in 2 copies.
        assertTrue(texts(newest), texts(newest).contains("校园快印|已支付|"));
        assertTrue(texts(newest), texts(newest).contains("讲义.pdf|黑白  A4|3页|0.2元|1.2元|×2份|自取|共2份|合计：|1.2元"));

        // pull up: ten more rows are asked for, the same list grows
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) f.get(ptr)).onPullUpToRefresh(ptr);
        // The list grows from 12 to 14 rows instead of being replaced.
        waitFor(() -> items(list(a)) == 14);

        // the title filters by status
        click(a, R.id.ztv_tritle);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView statuses = (ListView) popup.getContentView();
        // Item 2 of the status popup is the unpaid filter, as the title then shows.
        laidOut(statuses).performItemClick(statuses.getChildAt(2), 2, 0);
        waitFor(() -> items(list(a)) == 4);
        assertEquals("未支付", text(a, R.id.ztv_tritle));

        // a row opens its detail
        clickIn(row(list(a), "202403010011"), R.id.zrl_item);
        assertEquals("202403010011", started(a).getStringExtra("orderNo"));
    }

    @Test
    public void memberPaysCancelsAndSignsForOrders() {
        Map<String, Object> shop = printShop(member("13900000009", "店主"), "校园快印");
        Map<String, Object> me = signIn("13800000001", "abc123");
        Map<String, Object> unpaid = fileOrder(me, shop, "202403010001", "1", "3");
        Map<String, Object> shipped = fileOrder(me, shop, "202403010002", "5", "2");

        // Order 202403010001 has status 1 and send type 3. It shows as unpaid with delivery, so
        // the delivery panel with the recipient is visible.
        OrderDetailActivity d = detail("202403010001");
        assertEquals("未支付", text(d, R.id.z_state));
        assertEquals("送货上门", text(d, R.id.zt_sendtype));
        assertEquals(View.VISIBLE, d.findViewById(R.id.zr_delivery).getVisibility());
        assertTrue(texts(d.findViewById(R.id.zr_delivery)).contains("李雷"));
        assertEquals("共2份", text(d, R.id.z_allnum));
        assertTrue(texts(d.findViewById(R.id.znsl_data)).contains("讲义.pdf"));

        // Paying needs a confirm first. The pay intent then carries the order number, the 1.2
        // total and the list's action as checkAction.
        click(d, R.id.zt_promptly_pay);
        confirm();
        Intent pay = started(d);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("202403010001|1.2|" + ACTION, pay.getStringExtra("ordernum") + "|" + pay.getStringExtra("overmoney")
                + "|" + pay.getStringExtra("checkAction"));

        // Alipay and WeChat answer unpaid: the order stays unpaid
        PayActivity payScreen = open(pay, PayActivity.class);
        ((RadioGroup) payScreen.findViewById(R.id.pay_way)).check(R.id.pay_way_alipay);
        click(payScreen, R.id.pay_commit);
        // Neither channel reports a payment here, so the order keeps status "1" and the pay screen
        // stays open.
        waitForToast("您取消了支付");
        ((RadioGroup) payScreen.findViewById(R.id.pay_way)).check(R.id.pay_way_wechat);
        click(payScreen, R.id.pay_commit);
        assertTrue(started(payScreen).getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
        settle();
        assertEquals("1", unpaid.get("orderStatus"));
        assertFalse(payScreen.isFinishing());

        // Cancelling sets status 0 and updates the same screen, hiding the pay button without
        // reopening it.
        click(d, R.id.zt_cancel_indent);
        confirm();
        waitForToast("取消成功");
        assertEquals("0", unpaid.get("orderStatus"));
        assertEquals("订单已取消", text(d, R.id.z_state));
        assertEquals(View.GONE, d.findViewById(R.id.zt_promptly_pay).getVisibility());

        OrderDetailActivity s = detail("202403010002");
        assertEquals("已发货", text(s, R.id.z_state));
        // Signing moves a shipped order (status 5) to 6.
        click(s, R.id.zt_affirm_sign);
        waitForToast("签收成功");
        assertEquals("6", shipped.get("orderStatus"));
        // signing twice: the server's refusal is shown
        click(s, R.id.zt_affirm_sign);
        waitForToast("订单还未发货");

        // The chat button starts an intent whose data URI holds the shop's merchant id.
        click(s, R.id.zI_eachchat);
        Intent chat = started(s);
        assertTrue(chat.toString(), chat.getData() != null && chat.getData().toString().contains("" + shop.get("merchantId")));
    }

    @Test
    public void printShopAgreesToRefund() {
        Map<String, Object> buyer = member("13800000002", "买家");
        buyer.put("balance", 0.0);
        // The signed-in user owns the shop, and the buyer is another member who starts at a zero
        // balance. The refund therefore shows as 1.2 added to that balance.
        Map<String, Object> shop = printShop(signIn("13900000009", "abc123"), "校园快印");
        // what the login stores for a print shop's owner (type 3)
        PreferenceUtil.putString("type", "3");
        // Status "8" is shown as a refund request. payType "3" is set on the row before the detail
        // loads.
        Map<String, Object> order = fileOrder(buyer, shop, "202403010003", "8", "2");
        order.put("payType", "3");

        OrderDetailActivity d = detail("202403010003");
        assertEquals("申请退款", text(d, R.id.z_state));
        assertEquals(View.VISIBLE, d.findViewById(R.id.zt_affirm_refund).getVisibility());
        // Agreeing closes the order (status 0) and returns the 1.2 total to the buyer's balance.
        click(d, R.id.zt_affirm_refund);
        confirm();
        waitForToast("已同意取消");
        assertEquals("0", order.get("orderStatus"));
        assertEquals(1.2, ((Number) buyer.get("balance")).doubleValue(), 0.001);
        assertEquals("订单已关闭", text(d, R.id.z_state));
    }

    @Test
    public void shopUserAppliesForACloudPrintShop() {
        Map<String, Object> me = signIn("13800000001", "abc123");
        // what the login stores for a print shop's member (type 3)
        PreferenceUtil.putString("type", "3");
        launch(MainActivity.class, null);
        CloudAandStroeOrderManagerActivity entry = launch(CloudAandStroeOrderManagerActivity.class, null);
        click(entry, R.id.order_manager_cloud_print);
        OrderManagerActivity a = follow(entry, OrderManagerActivity.class);
        // With type "3" the list shows the shop application button, which starts
        // PrintStoreActivity with type "3".
        assertEquals(View.VISIBLE, a.findViewById(R.id.superviseStore).getVisibility());
        click(a, R.id.superviseStore);
        Intent i = started(a);
        assertEquals("3", i.getStringExtra("type"));
        PrintStoreActivity apply = open(i, PrintStoreActivity.class);
        // The mobile field is filled in from the signed-in member, and submitting without a shop
        // name is refused.
        assertEquals("13800000001", text(apply, R.id.print_store_mobile));
        click(apply, R.id.print_store_submit);
        waitForToast("请输入店铺名称");
        type(apply, R.id.print_store_name, "校园快印");
        type(apply, R.id.print_store_address, "东门商业街3号");
        click(apply, R.id.print_store_submit);
        waitForToast("申请已提交");
        // The application is stored as a printShops row whose merchantId is the member's id, and
        // the screen then closes.
        Map<String, Object> shop = server.db.find("printShops", "merchantId", me.get("id"));
        assertEquals("校园快印|东门商业街3号|13800000001", shop.get("shopName") + "|" + shop.get("address") + "|" + shop.get("mobile"));
        assertTrue(apply.isFinishing());

        // the shop application screen that nothing opens still builds
        PrintOrderActivity empty = launch(PrintOrderActivity.class, null);
        assertTrue(empty.getWindow().getDecorView().isShown());
    }
}
