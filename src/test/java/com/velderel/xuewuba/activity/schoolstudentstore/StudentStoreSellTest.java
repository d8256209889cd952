/*
 * Drives the seller side of the student store under Robolectric against the test server's
 * database. Each test signs in, seeds a shop and goods, launches a screen, and checks both the
 * widgets and the records the server stored. The myStore helper writes the store id and status
 * into preferences before any screen starts, because the orders screen's state button reads the
 * status from there. buyerOrders posts orders straight to the HTTP backend so the seller's list
 * has rows. Pictures reach the goods editor through the static Bimp.drr list, which the @After
 * method empties.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.secondhand.SecondPicActivity;
import com.velnoren.base.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.taptwo.android.widget.Bimp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import standin.Db;

/** The seller's orders and shop state, goods list, goods editor with its pictures, the unstarted screens. */
public class StudentStoreSellTest extends StoreTestBase {

    @After
    public void forgetPickedPictures() {
        // Bimp.drr is static, so it outlives a single test; without this, the path added in
        // newGoodsAreUploadedWithTheirPicture would still be in the list when a later editor
        // opens.
        Bimp.drr.clear();
    }

    private static byte[] jpeg(int color) {
        // Builds a real 40×40 JPEG at quality 90, filled with one ARGB colour, so uploads and the
        // gallery get bytes that decode as an image.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The seller signed in with an open store, its id and state in the prefs as the my-self page leaves them. */
    private Map<String, Object> myStore(String status) {
        Map<String, Object> me = signIn("13900000002", "abc123");
        Map<String, Object> shop = store(me, "小明零食铺", 3);
        shop.put("storeStatus", status);
        // Both keys must be set before launch. shopStateButtonExplainsAStoreItCannotSwitch changes
        // only student_store_status and gets a different toast, so the orders screen reads the
        // state from preferences at tap time.
        PreferenceUtil.putString("student_store_storeId", id(shop));
        PreferenceUtil.putString("student_store_status", status);
        return shop;
    }

    private StudentStoreOrdersActivity orders(Map<String, Object> shop) {
        return launch(StudentStoreOrdersActivity.class, new Intent().putExtra("storeId", id(shop))
                .putExtra("storeStatus", Db.text(shop.get("storeStatus"))));
    }

    private StudentStoreGoodsListActivity goodsList(Map<String, Object> shop) {
        return launch(StudentStoreGoodsListActivity.class, new Intent().putExtra("storeId", id(shop)));
    }

    private ListView list(Activity a, int id) {
        // The layout id names a PullToRefreshListView wrapper, and the rows live in its inner
        // refreshable ListView, which is the view the row helpers search.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** A buyer orders through the shop backend, as the buyer's app does. */
    private void buyerOrders(Map<String, Object> shop, Map<String, Object> goods, int n, String mobile, String name) throws Exception {
        Map<String, Object> buyer = user(mobile, name);
        Map<String, Object> addr = address(buyer);
        addr.put("recipients", name);
        // The order goes over HTTP with the buyer's token, so the seller screen has to fetch it
        // like any other order. goodsAmount=11 is sent as given, and the first buyer's 2 × 5.5
        // also comes to 11, which matches the ￥11 later asserted on that row.
        URL url = new URL("http://shop.example:8080/shop/app/order/appGenerateOrder.htm?token=" + buyer.get("token")
                + "&a_addressId=" + id(addr) + "&storeId=" + id(shop) + "&goodsIds=" + id(goods) + "&goodsNums=" + n
                + "&paymentId=51&goodsAmount=11&shipPrice=0&couponInfoId=0&orderType=android&leavingMessage=abc");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        // A non-200 reply fails here rather than later as a missing row, and closing the input
        // stream ends the exchange.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void sellerSeesOrdersAndPausesAndReopensTheShop() throws Exception {
        // Status "2" is the open state. The first tap on the switch pauses the shop (storeStatus
        // becomes "4"), and the second tap brings it back to "2".
        Map<String, Object> shop = myStore("2");
        Map<String, Object> chips = goods(shop, "薯片", "5.5", "7", 10);
        buyerOrders(shop, chips, 2, "13800000001", "王小明");
        buyerOrders(shop, chips, 1, "13800000003", "李小红");

        // 店铺管理 in the goods list's title bar opens the store's orders with its open / paused switch
        StudentStoreGoodsListActivity g = goodsList(shop);
        click(g, R.id.tv_course);
        // The screen started from the title bar is checked as StudentStoreManagerActivity and then
        // used as the orders screen, whose list id is student_store_orders_list.
        StudentStoreOrdersActivity o = follow(g, StudentStoreManagerActivity.class);
        ListView lv = list(o, R.id.student_store_orders_list);
        // Two rows, one per buyerOrders call. Each row is found by the recipient name that
        // buyerOrders wrote onto the buyer's address.
        waitFor(() -> rows(lv).size() == 2);
        rowWith(lv, "李小红");
        View row = rowWith(lv, "王小明");
        assertTrue(texts(row).contains("￥11"));
        assertTrue(texts(row).contains("华桥外国语学院 2号宿舍楼 305室"));

        click(o, R.id.student_store_orders_business_status);
        // A confirmation dialog stands between the tap and the pause request, so the success toast
        // is awaited only after confirming.
        confirm();
        waitForToast("暂停营业成功");
        assertEquals("4", shop.get("storeStatus"));
        // The new state is also written back to preferences, which is why the next tap offers to
        // reopen instead of pausing again.
        assertEquals("4", PreferenceUtil.getString("student_store_status", ""));
        click(o, R.id.student_store_orders_business_status);
        confirm();
        waitForToast("开始营业成功");
        assertEquals("2", shop.get("storeStatus"));

        row.performClick();
        StudentStoreOrderDetailActivity d = follow(o, StudentStoreOrderDetailActivity.class);
        assertEquals("王小明", ((TextView) d.findViewById(R.id.student_order_detail_client_name)).getText().toString());
        // The detail screen opened from an incoming order keeps student_store_order_rl hidden.
        assertEquals(View.GONE, d.findViewById(R.id.student_store_order_rl).getVisibility());

        click(o, R.id.tv_course);
        // Only the launched intent is checked: its target class and the storeId extra it carries.
        Intent goods = started(o);
        assertEquals(StudentStoreGoodsListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(id(shop), goods.getStringExtra("storeId"));

        // pulling down loads the first page again in place of the list
        PullToRefreshListView ptr = (PullToRefreshListView) o.findViewById(R.id.student_store_orders_list);
        // The refresh listener is a private field of PullToRefreshBase, so it is read by
        // reflection and its onRefresh is called directly in place of a pull-down gesture.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener<ListView>) f.get(ptr)).onRefresh(ptr);
        // The log then holds two appObtainSellerOrders requests, the first load and the refresh.
        // The count staying at 2 rows after settling shows the refreshed page replaced the old
        // rows rather than being appended.
        waitFor(() -> server.log.stream().filter(s -> s.endsWith("appObtainSellerOrders.htm")).count() == 2);
        settle();
        assertEquals(2, rows(lv).size());
    }

    @Test
    public void shopStateButtonExplainsAStoreItCannotSwitch() {
        // Statuses "1", "-1" and "3" give the under-review, rejected and closed-for-violations
        // toasts. None of them may reach the server, which the final request count checks.
        Map<String, Object> shop = myStore("1");
        StudentStoreOrdersActivity o = orders(shop);
        click(o, R.id.student_store_orders_business_status);
        assertEquals("店铺正在审核中", lastToast());
        // Only the preference changes, while the intent extra still says "1", yet the toast
        // changes.
        PreferenceUtil.putString("student_store_status", "-1");
        click(o, R.id.student_store_orders_business_status);
        assertEquals("店铺审核被拒绝", lastToast());
        PreferenceUtil.putString("student_store_status", "3");
        click(o, R.id.student_store_orders_business_status);
        assertEquals("您的店铺已经违规关闭", lastToast());
        // Letting pending work finish before counting makes sure a close or open request sent late
        // would still show up in the count.
        settle();
        assertEquals(0, requests("appCloseStore.htm") + requests("appOpenStore.htm"));
    }

    @Test
    public void goodsListTakesGoodsOffAndOnTheShelf() {
        Map<String, Object> shop = myStore("2");
        Map<String, Object> chips = goods(shop, "薯片", "5.5", "7", 10);
        // goodsStatus "-2" marks goods taken down for violations, so tapping its status button
        // only toasts and makes no change.
        goods(shop, "违规品", "1", "1", 1).put("goodsStatus", "-2");

        StudentStoreGoodsListActivity g = goodsList(shop);
        ListView lv = list(g, R.id.student_store_goods_manager_list);
        waitFor(() -> rows(lv).size() == 2);
        // The status button toggles the goods: on-shelf "0" becomes "-1" after the take-down
        // toast, and goes back to "0" after the put-up toast.
        clickIn(rowWith(lv, "薯片"), R.id.student_store_goods_status);
        waitForToast("下架成功");
        assertEquals("-1", chips.get("goodsStatus"));
        clickIn(rowWith(lv, "薯片"), R.id.student_store_goods_status);
        waitForToast("上架成功");
        assertEquals("0", chips.get("goodsStatus"));
        clickIn(rowWith(lv, "违规品"), R.id.student_store_goods_status);
        assertEquals("商品已经违规下架", lastToast());

        click(g, R.id.student_store_add_goods);
        Intent add = started(g);
        assertEquals(StudentStoreGoodsEditActivity.class.getName(), add.getComponent().getClassName());
        // The add button passes the store id on, so the editor knows which shop the new goods
        // belong to.
        assertEquals(id(shop), add.getStringExtra("storeId"));
    }

    @Test
    public void newGoodsAreUploadedWithTheirPicture() throws Exception {
        Map<String, Object> shop = myStore("2");
        StudentStoreGoodsListActivity g = goodsList(shop);
        click(g, R.id.student_store_add_goods);
        StudentStoreGoodsEditActivity e = follow(g, StudentStoreGoodsEditActivity.class);
        click(e, R.id.tv_course);
        // The picture check comes first. This toast appears although the name is empty too, and
        // the name prompt only shows once a picture is chosen.
        assertEquals("请选择图片！", lastToast());

        // a picture from the album picker, which leaves its choice in Bimp.drr
        click(e, R.id.student_store_add_goods_add_pic_ll);
        // The add-picture area opens a dialog, and its album entry starts SecondPicActivity with
        // MaxPhotoNum 6.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机相册选择");
        Intent picker = started(e);
        assertEquals(SecondPicActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(6, picker.getIntExtra("MaxPhotoNum", 0));
        // The picker itself is not run. A real JPEG is written to external storage and its path
        // put into Bimp.drr, then RESULT_OK is delivered with an empty intent, because the editor
        // takes the choice from Bimp.drr and not from the result.
        File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/cake.jpg");
        // The DCIM folder may not exist on the test's external storage, and FileOutputStream fails
        // without the parent directory.
        pic.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write(jpeg(0xFFCC9933));
        }
        Bimp.drr.add(pic.getPath());
        shadowOf(e).receiveResult(picker, Activity.RESULT_OK, new Intent());

        click(e, R.id.tv_course);
        assertEquals("请输入商品名称", lastToast());
        type(e, R.id.student_store_goods_name, "桂花糕");
        type(e, R.id.student_store_goods_sell_price, "4.5");
        type(e, R.id.student_store_goods_true_price, "6");
        type(e, R.id.student_store_goods_num, "20");
        type(e, R.id.student_store_goods_introduce, "现做的桂花糕");
        click(e, R.id.tv_course);
        waitForToast("发布成功");
        // The stored record shows how the fields map: sell price to storePrice, true price to
        // goodsPrice, count to goodsInventory, and introduction to goodsDetails. New goods start
        // at goodsStatus "0" with the one chosen photo.
        Map<String, Object> cake = server.db.find("goods", "goodsName", "桂花糕");
        assertEquals("4.5", cake.get("storePrice"));
        assertEquals("6", cake.get("goodsPrice"));
        assertEquals("20", cake.get("goodsInventory"));
        assertEquals("现做的桂花糕", cake.get("goodsDetails"));
        assertEquals("0", cake.get("goodsStatus"));
        assertEquals(1, ((List<?>) cake.get("photos")).size());
        assertTrue(e.isFinishing());
    }

    @Test
    public void editedGoodsKeepTheirPricesAndLoseTheDeletedPicture() {
        Map<String, Object> shop = myStore("2");
        Map<String, Object> chips = goods(shop, "薯片", "5.5", "7", 10);
        @SuppressWarnings("unchecked")
        List<Object> photos = (List<Object>) chips.get("photos");
        // Two photos are attached before the editor opens. The value saveFile returns is what
        // DelIds is later compared against, through Db.text.
        photos.add(server.db.saveFile("a.jpg", jpeg(0xFF3366CC)));
        photos.add(server.db.saveFile("b.jpg", jpeg(0xFF33CC66)));

        StudentStoreGoodsListActivity g = goodsList(shop);
        ListView lv = list(g, R.id.student_store_goods_manager_list);
        waitFor(() -> rows(lv).size() == 1);
        rowWith(lv, "薯片").performClick();
        StudentStoreGoodsEditActivity e = follow(g, StudentStoreGoodsEditActivity.class);
        // The editor opened from a row is prefilled from the goods record.
        assertEquals("5.5", ((EditText) e.findViewById(R.id.student_store_goods_sell_price)).getText().toString());
        assertEquals("7", ((EditText) e.findViewById(R.id.student_store_goods_true_price)).getText().toString());

        // the first picture in the viewer, deleted there
        GridView old = (GridView) e.findViewById(R.id.student_store_goods_editor_old_pic_content);
        // Tapping the first old picture opens GoodsPhotoGalleryActivity. Deleting there and
        // exiting sets result code 16, with DelIds holding that photo's stored value.
        clickIn(rows(old).get(0), R.id.student_store_goods_pic);
        Intent view = started(e);
        GoodsPhotoGalleryActivity gallery = open(view, GoodsPhotoGalleryActivity.class);
        click(gallery, R.id.photo_bt_del);
        click(gallery, R.id.photo_bt_exit);
        assertEquals(16, shadowOf(gallery).getResultCode());
        assertEquals(Db.text(photos.get(0)), shadowOf(gallery).getResultIntent().getStringExtra("DelIds"));
        // The gallery's result is handed back to the editor by hand, and the old-picture grid then
        // drops from 2 entries to 1.
        shadowOf(e).receiveResult(view, 16, shadowOf(gallery).getResultIntent());
        assertEquals(1, old.getAdapter().getCount());

        // Only the sell price changes. After saving, goodsPrice stays "7", the name is kept, and
        // the deleted photo is gone from the record, leaving 1.
        type(e, R.id.student_store_goods_sell_price, "5");
        click(e, R.id.tv_course);
        waitForToast("发布成功");
        assertEquals("5", chips.get("storePrice"));
        assertEquals("7", chips.get("goodsPrice"));
        assertEquals(1, photos.size());
        assertEquals("薯片", chips.get("goodsName"));
    }

    @Test
    public void classPickerReturnsTheChosenClass() {
        signIn("13900000002", "abc123");
        StudentStoreClassSelectActivity c = launch(StudentStoreClassSelectActivity.class, null);
        ListView lv = (ListView) c.findViewById(R.id.pulltorefresh);
        // Four classes load before the picker can be used.
        waitFor(() -> rows(lv).size() == 4);
        View drinks = rowWith(lv, "饮品");
        // The item click needs the row's adapter position. The picker answers with result code 13,
        // and its result extra is a JSON string that includes the chosen className.
        lv.performItemClick(drinks, lv.getPositionForView(drinks), 0);
        assertEquals(13, shadowOf(c).getResultCode());
        assertTrue(shadowOf(c).getResultIntent().getStringExtra("result").contains("\"className\":\"饮品\""));
        assertTrue(c.isFinishing());
    }

    @Test
    public void screensNothingStartsShowTheirTitles() {
        signIn("13900000002", "abc123");
        // Each screen is launched directly, and only its title bar text is checked, plus the save
        // label on the add-goods screen.
        Activity apply = launch(StudentStoreApplyActivity.class, null);
        assertEquals("申请开店", ((TextView) apply.findViewById(R.id.tv_widget_title_bar_middle)).getText().toString());
        Activity add = launch(StudentStoreAddGoodsActivity.class, null);
        assertEquals("添加商品", ((TextView) add.findViewById(R.id.tv_widget_title_bar_middle)).getText().toString());
        assertEquals("保存", ((TextView) add.findViewById(R.id.tv_course)).getText().toString());
        Activity cart = launch(StudentStoreShoppingcarActivity.class, null);
        assertEquals("购物车", ((TextView) cart.findViewById(R.id.tv_widget_title_bar_middle)).getText().toString());
    }
}
