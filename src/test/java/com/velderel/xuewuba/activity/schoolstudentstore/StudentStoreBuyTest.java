/*
 * Walks the buying path through the student-store screens: store detail with its goods grid and
 * cart panel, goods detail, confirm order, order detail with payment and address changes, and the
 * order list reached from the my-self tab. storeDetail launches a store by id and waits until its
 * no-data view hides, and addToCart taps one goods tile's increase button. order chains these into
 * a confirmed two-item order and returns its detail screen. Server effects are checked on the
 * store_orders table and on the goods row maps, whose values the order flow changes.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.cloudprint.CloudAandStroeOrderManagerActivity;
import com.velderel.xuewuba.addressmanage.AddressManagerActivity;
import com.velderel.xuewuba.views.MyExpanableListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import standin.Db;

/** Store detail, goods detail, confirm order, order detail and payment, my store orders. */
public class StudentStoreBuyTest extends StoreTestBase {

    private StudentStoreDetailActivity storeDetail(Map<String, Object> shop) {
        // The store id goes in as text, and the no-data view turning GONE is the sign that the
        // store loaded.
        StudentStoreDetailActivity d = launch(StudentStoreDetailActivity.class, new Intent().putExtra("storeId", id(shop)));
        waitFor(() -> d.findViewById(R.id.studentstore_detail_nodata).getVisibility() == View.GONE);
        return d;
    }

    private GridView grid(Activity d) {
        // The grid sits inside a pull-to-refresh wrapper; its refreshable view holds the goods
        // tiles that rowWith searches.
        return ((PullToRefreshGridView) d.findViewById(R.id.studentstore_detail_grid_goods)).getRefreshableView();
    }

    private void addToCart(Activity d, String goodsName) {
        // Each call adds one unit of that goods to this store's cart.
        clickIn(rowWith(grid(d), goodsName), R.id.studentstore_goods_item_increase);
    }

    @Test
    public void storeDetailShowsItsGoodsAndBuysWhatIsInTheCart() {
        signIn("13800000001", "abc123");
        Map<String, Object> shop = store(user("13900000002", "老板"), "小明零食铺", 3);
        goods(shop, "薯片", "5.5", "7", 10);
        goods(shop, "可乐", "3", "3.5", 5);
        Map<String, Object> hidden = goods(shop, "下架的糖", "1", "1", 5);
        // Status "-1" keeps this goods off the grid, leaving the two status-"0" goods.
        hidden.put("goodsStatus", "-1");

        StudentStoreDetailActivity d = storeDetail(shop);
        assertEquals("小明零食铺", text(d, R.id.studentstore_detail_store_name));
        assertEquals("第一教学楼", text(d, R.id.studentstore_detail_tv_building));
        assertEquals(2, rows(grid(d)).size());
        click(d, R.id.studentstore_detail_bt_buy);
        // Buying with an empty cart stops at the toast.
        assertEquals("请先选择商品", lastToast());

        addToCart(d, "薯片");
        addToCart(d, "薯片");
        addToCart(d, "可乐");
        // Two chips at 5.5 and one cola at 3 make 5.5×2+3 = 14.0; the cart counts 3 units and
        // carries the store's details.
        assertEquals("￥14.0元", text(d, R.id.studentstore_detail_total_price));
        StudentStoreShoppingcarBean cart = d.getStudentStoreShoppingcar(id(shop));
        assertEquals(3, cart.getGoodsNum());
        assertEquals("小明零食铺", cart.getStore().getStoreName());

        // the cart panel: one less cola
        click(d, R.id.studentstore_detail_cart);
        ListView panel = (ListView) d.findViewById(R.id.studentstore_detail_shoppingcar_list);
        // One cola fewer lowers the total by 3 to 11.0 and the count to 2.
        clickIn(rowWith(panel, "可乐"), R.id.cart_cate_item_num_reduce);
        assertEquals("￥11.0元", text(d, R.id.studentstore_detail_total_price));
        assertEquals(2, d.getStudentStoreShoppingcar(id(shop)).getGoodsNum());

        click(d, R.id.studentstore_detail_bt_buy);
        Intent buy = started(d);
        assertEquals(StudentStoreConfirmOrderActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(id(shop), buy.getStringExtra("storeId"));

        // call the seller, after confirming
        click(d, R.id.studentstore_detail_bt_phone);
        // The phone button asks for confirmation first, and only after confirm() does the call
        // intent start, dialing the store's telephone.
        confirm();
        Intent call = started(d);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13911112222", call.getDataString());
    }

    @Test
    public void goodsDetailShowsCommentsAndChangesItsCount() {
        signIn("13800000001", "abc123");
        Map<String, Object> shop = store(user("13900000002", "老板"), "小明零食铺", 3);
        Map<String, Object> chips = goods(shop, "薯片", "5.5", "7", 10);
        // A single evaluation for this goods, so the detail shows a one-comment count and one list
        // entry.
        server.db.insert("goods_evaluations", Db.row("goodsId", id(chips), "evaluateUserName", "李雷",
                "evaluateAddTime", 1500000000000L, "evaluateInfo", "很脆，好吃"));

        StudentStoreGoodsDetailActivity g = launch(StudentStoreGoodsDetailActivity.class,
                new Intent().putExtra("goodsId", id(chips)).putExtra("storeId", id(shop)));
        waitFor(() -> g.findViewById(R.id.studentstore_goods_detail_nodata).getVisibility() == View.GONE);
        assertEquals("薯片", text(g, R.id.studentstore_goods_detail_goodsname));
        // The price shown is storePrice, not the original goodsPrice.
        assertEquals("￥5.5", text(g, R.id.studentstore_goods_detail_price));
        // The author line shows the store owner's nickname.
        assertEquals("老板", text(g, R.id.studentstore_goods_detail_author_name));
        assertEquals("评论1条", text(g, R.id.studentstore_goods_detail_tv_comment));
        ListView comments = (ListView) g.findViewById(R.id.studentstore_goods_detail_list_comment);
        waitFor(() -> comments.getAdapter().getCount() == 1);
        // Row 0 is built from the adapter directly, and its texts are searched for the comment.
        assertTrue(texts(comments.getAdapter().getView(0, null, comments)).contains("很脆，好吃"));

        click(g, R.id.studentstore_goods_detail_num_plus);
        click(g, R.id.studentstore_goods_detail_num_plus);
        click(g, R.id.studentstore_goods_detail_num_subtract);
        // The count starts at 0, so two increases and one decrease leave 1, both on screen and in
        // the store's cart.
        assertEquals("1", text(g, R.id.studentstore_goods_detail_goods_num));
        assertEquals(1, g.getStudentStoreShoppingcar(id(shop)).getGoodsNum());

        click(g, R.id.studentstore_goods_detail_bt_buy);
        Intent buy = started(g);
        assertEquals(StudentStoreConfirmOrderActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(id(shop), buy.getStringExtra("storeId"));
    }

    /** Store detail → cart → confirm order (default address, cash on delivery) → order detail → confirm. */
    private StudentStoreOrderDetailActivity order(Map<String, Object> shop) {
        // Callers must insert a default address first: confirm order is awaited until it shows
        // that address's room.
        StudentStoreDetailActivity d = storeDetail(shop);
        addToCart(d, "薯片");
        addToCart(d, "薯片");
        click(d, R.id.studentstore_detail_bt_buy);
        StudentStoreConfirmOrderActivity c = follow(d, StudentStoreConfirmOrderActivity.class);
        waitFor(() -> text(c, R.id.tv_delivery_address).contains("305室"));
        assertEquals("货到付款", text(c, R.id.store_confirm_order_tv_paytype));
        // Two chips at 5.5 make 11.0, and payment starts as cash on delivery.
        assertEquals("11.0", text(c, R.id.store_confirm_order_tv_total_price));
        ((TextView) c.findViewById(R.id.store_confirm_order_ed_ps)).setText("放门口");
        // Billing with the note creates the order and opens its detail screen.
        click(c, R.id.store_confirm_order_bt_billing);
        return follow(c, StudentStoreOrderDetailActivity.class);
    }

    @Test
    public void confirmedOrderIsStoredAndPaidOnDelivery() {
        Map<String, Object> me = signIn("13800000001", "abc123");
        address(me);
        Map<String, Object> shop = store(user("13900000002", "老板"), "小明零食铺", 3);
        Map<String, Object> chips = goods(shop, "薯片", "5.5", "7", 10);

        StudentStoreOrderDetailActivity o = order(shop);
        Map<String, Object> stored = server.db.table("store_orders").get(0);
        // The server stores the total as "11" and the note as leavingMessage, and lowers the goods
        // stock from 10 to 8.
        assertEquals("11", stored.get("totalPrice"));
        assertEquals("放门口", stored.get("leavingMessage"));
        assertEquals("8", chips.get("goodsInventory"));
        assertEquals("共2件商品", text(o, R.id.student_order_details_count));
        assertEquals("王小明", text(o, R.id.student_order_detail_client_name));
        // This panel shows when the detail follows confirm order; the last test expects it hidden
        // when the detail is opened from the order list.
        assertEquals(View.VISIBLE, o.findViewById(R.id.student_store_order_rl).getVisibility());

        click(o, R.id.student_order_details_finish_order);
        // With cash on delivery, finishing moves orderStatus to "20".
        waitForToast("货到付款");
        assertEquals("20", stored.get("orderStatus"));
    }

    @Test
    public void orderDetailChangesPaymentAndAddress() {
        Map<String, Object> me = signIn("13800000001", "abc123");
        address(me);
        Map<String, Object> shop = store(user("13900000002", "老板"), "小明零食铺", 3);
        goods(shop, "薯片", "5.5", "7", 10);
        StudentStoreOrderDetailActivity o = order(shop);
        Map<String, Object> stored = server.db.table("store_orders").get(0);

        // the store's payment types (asked with the order's store)
        settle();
        // settle above lets the payment types load before the popup opens.
        click(o, R.id.student_order_details_payment_method);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) pop.getContentView().findViewById(R.id.pop_paytype_list);
        View alipay = rowWith(types, "支付宝");
        types.performItemClick(alipay, types.getPositionForView(alipay), 0);
        waitFor(() -> "支付宝".equals(text(o, R.id.student_order_details_payment_method)));
        // Picking the Alipay row shows it on screen and stores paymentMark "alipay" on the order.
        assertEquals("alipay", stored.get("paymentMark"));

        // another address from the address book
        Map<String, Object> dorm = address(me);
        // A second address row with a different room, so the switch can be seen on screen and in
        // the stored order.
        dorm.put("address", "101室");
        click(o, R.id.student_order_details_address);
        Intent pick = started(o);
        assertEquals(AddressManagerActivity.class.getName(), pick.getComponent().getClassName());
        // The address picker's reply uses code 666 and carries the address id, its full text and
        // the phone.
        shadowOf(o).receiveResult(pick, 666, new Intent().putExtra("id", id(dorm))
                .putExtra("sendAddress", "华桥外国语学院 2号宿舍楼 101室").putExtra("userphone", "13800000001"));
        waitFor(() -> text(o, R.id.student_order_details_address).contains("101室"));
        // The order's detailAddress takes the new room.
        assertEquals("101室", stored.get("detailAddress"));

        // Alipay is not called by this screen: the order stays unpaid
        click(o, R.id.student_order_details_finish_order);
        waitForToast("去支付宝支付");
        // Finishing with Alipay only shows a toast, and orderStatus remains "10".
        assertEquals("10", stored.get("orderStatus"));
    }

    @Test
    public void confirmOrderWithoutAddressAsksForOne() {
        signIn("13800000001", "abc123");
        Map<String, Object> shop = store(user("13900000002", "老板"), "小明零食铺", 3);
        goods(shop, "薯片", "5.5", "7", 10);
        StudentStoreDetailActivity d = storeDetail(shop);
        addToCart(d, "薯片");
        click(d, R.id.studentstore_detail_bt_buy);
        StudentStoreConfirmOrderActivity c = follow(d, StudentStoreConfirmOrderActivity.class);
        // Lets the screen's address lookup finish, so billing sees that no address exists.
        settle();
        click(c, R.id.store_confirm_order_bt_billing);
        // With no address row inserted, billing is refused and no order is written.
        assertEquals("请选择收货地址", lastToast());
        assertEquals(0, server.db.table("store_orders").size());
    }

    @Test
    public void myOrdersFromTheMySelfPageOpenAnOrder() {
        Map<String, Object> me = signIn("13800000001", "abc123");
        address(me);
        Map<String, Object> shop = store(user("13900000002", "老板"), "小明零食铺", 3);
        goods(shop, "薯片", "5.5", "7", 10);
        order(shop);
        String orderId = Db.text(server.db.table("store_orders").get(0).get("id"));

        // MainActivity is set up on its own here and the my-self tab is pressed, as a user would
        // reach the orders.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        press(main, R.id.main_tab_myself);
        click(main, R.id.personal_center_cloud_print);
        // The cloud-print entry opens the combined order manager, whose student-store entry opens
        // the store order list.
        CloudAandStroeOrderManagerActivity all = follow(main, CloudAandStroeOrderManagerActivity.class);
        click(all, R.id.order_manager_student_store);
        StudentStoreOrderManagerActivity mine = follow(all, StudentStoreOrderManagerActivity.class);
        MyExpanableListView list = (MyExpanableListView) mine.findViewById(R.id.student_store_order_manager_list);
        // Waits until the expandable adapter exists and holds one group, the order placed above.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        List<View> rows = rows(list);
        assertTrue(texts(rows.get(0)).contains("小明零食铺"));
        assertTrue(texts(list).contains("共2件商品"));

        // The row containing the order id opens its detail, which shows the same number.
        rowWith(list, orderId).performClick();
        StudentStoreOrderDetailActivity o = follow(mine, StudentStoreOrderDetailActivity.class);
        assertEquals(orderId, text(o, R.id.student_order_details_number));
        // Opened from the list, the bottom panel stays hidden.
        assertEquals(View.GONE, o.findViewById(R.id.student_store_order_rl).getVisibility());
        // Drains the remaining main-looper work before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
