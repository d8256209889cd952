/*
 * Exercises the print cart. Files picked on the cloud print home, or passed straight in by cartOf,
 * become cart lines, and each line is priced from its own settings. The checkout dialog turns the
 * lines into a fileOrders row before the pay screen opens. Results travel back as activity
 * results: code 777 goes from the pay screen to the cart and on to the home, and 666 goes from the
 * address list to the cart.
 */
package com.velderel.xuewuba.activity.cloudprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velderel.xuewuba.PrintTestBase;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.SeePhotoActivity;
import com.velderel.xuewuba.addressmanage.AddressManagerActivity;
import com.velderel.xuewuba.model.MyFileBean;
import com.velderel.xuewuba.utils.SerList;
import com.velderel.xuewuba.wxapi.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The print cart — prices, per-file settings, checkout, the order and its payment. */
public class McollectActivityTest extends PrintTestBase {

    private static ListView cart(Activity a) {
        return (ListView) a.findViewById(R.id.mcollect_list);
    }

    private static String in(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The cart of `shop` as CloudPrintActivity opens it, with `files` picked. */
    private McollectActivity cartOf(Map<String, Object> shop, Map<String, Object>... files) {
        // Copies the id, name, type and page count of each seeded file row into the bean the cart
        // reads. The id becomes a string, since the row holds it as a number.
        List<MyFileBean.CloudFolder> lines = new ArrayList<MyFileBean.CloudFolder>();
        for (Map<String, Object> f : files) {
            MyFileBean.CloudFolder line = new MyFileBean.CloudFolder();
            line.id = "" + f.get("id");
            line.name = (String) f.get("name");
            line.fileType = (Integer) f.get("fileType");
            line.pageNumber = (String) f.get("pageNumber");
            lines.add(line);
        }
        // The lines are wrapped in SerList so the whole list travels as one serializable extra
        // under "ordercates". The shop's fields go beside it under the keys the cart reads.
        SerList<MyFileBean.CloudFolder> ordercates = new SerList<MyFileBean.CloudFolder>();
        ordercates.setList(lines);
        Intent i = new Intent().putExtra("name", (String) shop.get("shopName")).putExtra("pic", (String) shop.get("headPic"))
                .putExtra("Moble", (String) shop.get("mobile")).putExtra("MerchantId", "" + shop.get("merchantId"))
                .putExtra("Address", (String) shop.get("address")).putExtra("ordercates", ordercates);
        McollectActivity a = launch(McollectActivity.class, i);
        // The total shows "0.0元" until prices are loaded, so waiting for any other value means the
        // cart is ready.
        waitFor(() -> !text(a, R.id.z_finalprice).equals("0.0元"));
        return a;
    }

    @Test
    public void printsPickedFilesAtAShopAndPaysFromTheBalance() {
        Map<String, Object> shop = printShop(member("13900000009", "店主"), "校园快印");
        Map<String, Object> me = signIn("13800000001", "abc123");
        // The server reads this same map, so the later balance payment draws from 10.0 and the
        // test can read the new balance back from it.
        me.put("balance", 10.0);
        address(me, "李雷", "13800000001", 101, "301", true);
        cloudFile(me, "讲义.pdf", 2, 3);
        cloudFile(me, "照片.jpg", 1, 1);

        CloudPrintActivity home = launch(CloudPrintActivity.class, null);
        ListView files = (ListView) home.findViewById(R.id.cloud_print_list);
        waitFor(() -> items(files) == 2);
        // Pressing go before a shop is chosen, or before any file is picked, gives its own toast.
        // The cart is only started once both are set.
        click(home, R.id.cloud_print_go);
        waitForToast("请选择打印店");
        click(home, R.id.cloud_print_shop);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog shops = ShadowAlertDialog.getLatestAlertDialog();
        // The shop list item joins the shop name and its school with two spaces.
        assertEquals("校园快印  华桥外国语学院东门", shadowOf(shops).getItems()[0].toString());
        shadowOf(shops).clickOnItem(0);
        assertEquals("校园快印", text(home, R.id.cloud_print_shop_name));
        click(home, R.id.cloud_print_go);
        waitForToast("请选择要打印的文件");
        tapRow(files, "讲义.pdf");
        tapRow(files, "照片.jpg");
        // The go button's label counts the picked files.
        assertEquals("去打印(2)", text(home, R.id.cloud_print_go));
        click(home, R.id.cloud_print_go);
        Intent toCart = shadowOf(home).getNextStartedActivity();
        assertEquals("" + shop.get("merchantId"), toCart.getStringExtra("MerchantId"));
        McollectActivity a = open(toCart, McollectActivity.class);

        // default prices: 3 pages black-and-white A4 at 0.2 and one 6-inch photo at 1.5
        waitFor(() -> text(a, R.id.z_finalprice).equals("2.1元"));
        // The page count adds the 3 document pages and the 1 photo.
        assertEquals("共打印：4页", text(a, R.id.ztv_numberpage));
        ImageView icon = (ImageView) row(cart(a), "讲义.pdf").findViewById(R.id.personCloudDocImage);
        assertEquals(R.drawable.pdf, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // colour, 2 copies, two pages a side: ceil(3/2) x 2 x 1.0
        tapRow(cart(a), "讲义.pdf");
        Dialog settings = dialog();
        // These clicks set the options named above, and submit applies them to this line only; the
        // photo line keeps its 1.5.
        clickIn(settings.getWindow().getDecorView(), R.id.z_right);
        clickIn(settings.getWindow().getDecorView(), R.id.z_append);
        clickIn(settings.getWindow().getDecorView(), R.id.zll_suoyin);
        clickIn(settings.getWindow().getDecorView(), R.id.z_suoyin1);
        clickIn(settings.getWindow().getDecorView(), R.id.z_submit);
        // Worked: ceil(3/2) = 2 sheets × 2 copies × 1.0 = 4.0 for the document, plus 1.5 for the
        // photo, gives 5.5.
        assertEquals("5.5元", text(a, R.id.z_finalprice));
        assertTrue(texts(row(cart(a), "讲义.pdf")).contains("彩色|A4|2页|4.0元|×2份"));

        click(a, R.id.go_pay);
        Dialog checkout = dialog();
        // The dialog fills the default address and the balance from the server. Waiting for both
        // keeps the clicks below from racing those loads.
        waitFor(() -> in(checkout, R.id.myAddress).equals("1号宿舍楼 301"));
        waitForRequest("/terraceMoney/appObtainMemberTerraceMoney", 0);
        clickIn(checkout.getWindow().getDecorView(), R.id.ziv_balance);
        // With the balance in use, the line shows balance minus total, and 0.0 still to pay
        // because 10.0 covers 5.5.
        assertEquals("(10.0元-5.5元)   0.0元", in(checkout, R.id.ztv_priceup));
        // zll_door picks delivery, which is stored as sendType 3 below.
        clickIn(checkout.getWindow().getDecorView(), R.id.zll_door);
        clickIn(checkout.getWindow().getDecorView(), R.id.go_finalpay);
        // Submitting writes the order before the pay screen starts, so the fileOrders table
        // already holds it when the intent is read.
        Intent pay = started(a);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());

        Map<String, Object> order = server.db.table("fileOrders").get(0);
        assertEquals(order.get("orderNo"), pay.getStringExtra("ordernum"));
        assertEquals("5.5", pay.getStringExtra("overmoney"));
        // Checks sendType 3, settlement 5.5, orderStatus 1 before payment, the recipient taken
        // from the default address, and the shop's merchant id.
        assertEquals("3|5.5|1|李雷|" + shop.get("merchantId"), order.get("sendType") + "|" + order.get("settlement") + "|"
                + order.get("orderStatus") + "|" + order.get("recipients") + "|" + order.get("printShopId"));
        List<Map<String, Object>> lines = (List<Map<String, Object>>) order.get("fileOrderDetails");
        // The document line stores quantity 2, pageNumber 2 (the sheets left after two pages a
        // side), unit price 1.0 and zoom 1. The photo line keeps the 6-inch standard at 1.5.
        assertEquals("讲义.pdf 2x2 1.0 彩色  A4 zoom1", lines.get(0).get("fileName") + " " + lines.get(0).get("quantity") + "x"
                + lines.get(0).get("pageNumber") + " " + lines.get(0).get("price") + " " + lines.get(0).get("printStandardName")
                + " zoom" + lines.get(0).get("zoom"));
        assertEquals("照片.jpg 1x1 1.5 照片  6寸", lines.get(1).get("fileName") + " " + lines.get(1).get("quantity") + "x"
                + lines.get(1).get("pageNumber") + " " + lines.get(1).get("price") + " " + lines.get(1).get("printStandardName"));

        // pay from the balance; the cart, then the cloud print home, hear that the order is paid
        PayActivity payScreen = open(pay, PayActivity.class);
        // Waits for the pay screen to load the member's balance before choosing balance payment.
        waitFor(() -> text(payScreen, R.id.pay_balance).contains("10"));
        ((RadioGroup) payScreen.findViewById(R.id.pay_way)).check(R.id.pay_way_balance);
        click(payScreen, R.id.pay_commit);
        waitFor(payScreen::isFinishing);
        // Balance payment marks the order paid (status 2) and takes 5.5 from 10.0, leaving 4.5.
        assertEquals("2", order.get("orderStatus"));
        assertEquals(4.5, ((Number) me.get("balance")).doubleValue(), 0.001);
        // Robolectric does not pass results between these activities by itself, so each result is
        // handed on by hand. The cart forwards 777, and the home then drops the file count from
        // its go label.
        shadowOf(a).receiveResult(pay, 777, shadowOf(payScreen).getResultIntent());
        assertEquals(777, shadowOf(a).getResultCode());
        shadowOf(home).receiveResult(toCart, 777, shadowOf(a).getResultIntent());
        assertEquals("去打印", text(home, R.id.cloud_print_go));
    }

    @Test
    public void picksUpAtAChosenTime() {
        Map<String, Object> shop = printShop(member("13900000009", "店主"), "校园快印");
        Map<String, Object> me = signIn("13800000001", "abc123");
        McollectActivity a = cartOf(shop, cloudFile(me, "讲义.pdf", 2, 3));
        click(a, R.id.go_pay);
        Dialog checkout = dialog();
        // Pickup time defaults to "立即来取" until a day and an hour are chosen.
        assertEquals("立即来取", in(checkout, R.id.mytime));
        clickIn(checkout.getWindow().getDecorView(), R.id.mytime);
        Dialog picker = dialog();
        ListView days = (ListView) picker.findViewById(R.id.zl_date);
        ListView hours = (ListView) picker.findViewById(R.id.zl_hour);
        // Row 1 of the day list is tomorrow and row 8 of the hour list is 8:00, as the expected
        // text computed below shows.
        laidOut(days).performItemClick(days.getChildAt(1), 1, 0);
        laidOut(hours).performItemClick(hours.getChildAt(8), 8, 0);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Built from the device clock, so the test holds on any date. The stored startTime adds
        // ":00" seconds to it.
        String when = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 8:00";
        assertEquals(when, in(checkout, R.id.mytime));

        clickIn(checkout.getWindow().getDecorView(), R.id.go_finalpay);
        started(a);
        Map<String, Object> order = server.db.table("fileOrders").get(0);
        // A chosen time gives sendType 2, and the single default document line settles at 3 × 0.2
        // = 0.6.
        assertEquals("2|" + when + ":00|0.6", order.get("sendType") + "|" + order.get("startTime") + "|" + order.get("settlement"));
    }

    @Test
    public void cartRulesAndErrors() {
        Map<String, Object> shop = printShop(member("13900000009", "店主"), "校园快印");
        Map<String, Object> me = signIn("13800000001", "abc123");
        Map<String, Object> doc = cloudFile(me, "讲义.pdf", 2, 3);
        Map<String, Object> photo = cloudFile(me, "照片.jpg", 1, 1);
        McollectActivity a = cartOf(shop, doc, photo);

        // swipe menu: open a photo, delete a line
        swipeMenu(cart(a), "照片.jpg", 0);
        Intent see = shadowOf(a).getNextStartedActivity();
        assertEquals(SeePhotoActivity.class.getName(), see.getComponent().getClassName());
        assertTrue(see.getStringExtra("url").endsWith("/learnEasy/a/disk/file/" + photo.get("id")));
        swipeMenu(cart(a), "照片.jpg", 1);
        // Only the document is left: 3 × 0.2 = 0.6.
        assertEquals("0.6元", text(a, R.id.z_finalprice));
        assertEquals(1, items(cart(a)));

        // home delivery needs an address (this user has none)
        click(a, R.id.go_pay);
        Dialog checkout = dialog();
        // This user has no address on the server, so the label stays the prompt, and delivery
        // without an address is refused by a toast.
        assertEquals("选择地址", in(checkout, R.id.myAddress));
        clickIn(checkout.getWindow().getDecorView(), R.id.zll_door);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.zrl_orderaddress).getVisibility());
        clickIn(checkout.getWindow().getDecorView(), R.id.go_finalpay);
        waitForToast("地址没选");
        clickIn(checkout.getWindow().getDecorView(), R.id.myAddress);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressManagerActivity.class.getName(), pick.getComponent().getClassName());
        // The address list opens with flag "1111". Under that flag, tapping a row finishes the
        // list with code 666 and the chosen address.
        assertEquals("1111", pick.getStringExtra("flag"));
        // The address is added only now, so the list screen, which loads after this, shows exactly
        // one row.
        address(me, "李雷", "13800000001", 201, "402", false);
        AddressManagerActivity addresses = open(pick, AddressManagerActivity.class);
        ListView list = (ListView) addresses.findViewById(R.id.pulltorefresh);
        waitFor(() -> items(list) == 1);
        tapRow(list, "李雷");
        assertEquals(666, shadowOf(addresses).getResultCode());
        shadowOf(a).receiveResult(pick, 666, shadowOf(addresses).getResultIntent());
        // The label joins school, building and room.
        assertEquals("滨江理工大学 学生公寓A 402", in(checkout, R.id.myAddress));

        // the file went away meanwhile: the app's message, and the cart closes as done
        server.db.remove("cloudFiles", "id", doc.get("id"));
        clickIn(checkout.getWindow().getDecorView(), R.id.zll_RightAway);
        clickIn(checkout.getWindow().getDecorView(), R.id.go_finalpay);
        waitForToast("提交订单文件不存在请重新选择");
        assertEquals(777, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertTrue(server.db.table("fileOrders").isEmpty());

        // an empty cart cannot be checked out
        McollectActivity empty = cartOf(shop, cloudFile(me, "简历.doc", 2, 1));
        swipeMenu(cart(empty), "简历.doc", 1);
        click(empty, R.id.go_pay);
        waitForToast("没有要打印的文件");
        assertNull(shadowOf(empty).getNextStartedActivity());
    }
}
