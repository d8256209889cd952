package com.velderel.xuewuba.wxapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.onetheway.BoardTestBase;
import com.velderel.xuewuba.fragment.FragmentOneTheWay;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Db;
import standin.routes.PostRoutes;

/** Helpers of the post area's tests: money, saved addresses, paying cashiers (billing is unpaid unless a test pays). */
public abstract class PostTestBase extends BoardTestBase {

    @After
    public void unpaidBilling() {
        PayTask.cashier = null;
        WXAPIFactory.cashier = null;
    }

    /** Alipay's cashier takes the money: Alipay's notify reaches the order's notify_url, then 9000. */
    protected void alipayPays() {
        PayTask.cashier = order -> {
            post(field(order, "notify_url"), "out_trade_no=" + field(order, "out_trade_no")
                    + "&trade_status=TRADE_SUCCESS&total_fee=" + field(order, "total_fee"));
            return "resultStatus={9000};memo={};result={" + order + "&success=\"true\"}";
        };
    }

    /** WeChat's cashier takes the money: errCode 0. */
    protected void weChatPays() {
        WXAPIFactory.cashier = req -> 0;
    }

    private static String field(String order, String key) {
        Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(order);
        assertTrue(key, m.find());
        return m.group(1);
    }

    private static void post(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            assertTrue(c.getResponseCode() == 200);
            c.getInputStream().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void credit(Map<String, Object> user, double money) {
        PostRoutes.credit(server, user, money, "充值");
    }

    protected double balance(Map<String, Object> user) {
        return PostRoutes.balance(user);
    }

    /** The user's default saved address, as the address screens store it. */
    protected Map<String, Object> address(Map<String, Object> user) {
        return server.db.insert("addresses", Db.row("memberId", user.get("id"), "isdefault", "1", "schoolId", "1",
                "schoolName", "华桥外国语学院", "buildingId", "102", "buildingName", "2号宿舍楼", "address", "305室",
                "recipients", "韩梅梅", "obligatePhone", "13900000002"));
    }

    /** Taps row `position` of a list in the latest dialog. */
    protected void dialogItem(int listId, int position) {
        View decor = dialog().getWindow().getDecorView();
        ListView list = listId != 0 ? (ListView) decor.findViewById(listId) : byType(decor, ListView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The result an activity finished with: {code, data}. */
    protected static Object[] result(Activity a) {
        assertTrue(a.isFinishing());
        return new Object[] {shadowOf(a).getResultCode(), shadowOf(a).getResultIntent()};
    }

    /** The board (MainActivity page 5, from the home page's shortcut) and one item of its title menu. */
    protected MainActivity boardMenu(int item) {
        MainActivity main = launch(MainActivity.class, null);
        waitFor(() -> main.findViewById(R.id.zT_home_onetheway) != null);
        click(main, R.id.zT_home_onetheway);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOneTheWay) {
                ((FragmentOneTheWay) f).mMitleImageViewRight.performClick();
                PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                clickIn(menu.getContentView(), item);
                return main;
            }
        }
        throw new AssertionError("board not shown");
    }

    /** Starts what `from` started and keeps its controller (to pause/resume it later). */
    protected <T extends Activity> ActivityController<T> following(Activity from, Class<T> cls) {
        Intent i = started(from);
        assertTrue("started " + i.getComponent(), cls.getName().equals(i.getComponent().getClassName()));
        return Robolectric.buildActivity(cls, i).setup();
    }

    /** The user comes back to the screen (it was paused while another was on top). */
    protected void back(ActivityController<?> c) {
        c.pause().resume();
        settle();
    }

    /** Hands the result `child` finished with back to `parent`, for the intent `parent` started. */
    protected void returnResult(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent data(Activity a) {
        return (Intent) result(a)[1];
    }
}
