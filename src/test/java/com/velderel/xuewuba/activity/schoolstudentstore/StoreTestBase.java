package com.velderel.xuewuba.activity.schoolstudentstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.velderel.xuewuba.AppTest;
import com.velderel.xuewuba.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Db;

/** Student-store test helpers: stores, goods, addresses and evaluations as the shop backend keeps them. */
public abstract class StoreTestBase extends AppTest {

    /** Another user (a seller, or a buyer who commented). */
    protected Map<String, Object> user(String mobile, String nick) {
        Map<String, Object> u = server.db.createUser(mobile, "abc123");
        u.put("nickName", nick);
        return u;
    }

    /** An open store of `owner` in school 1 (the signed-in user's school), building 103, class 1. */
    protected Map<String, Object> store(Map<String, Object> owner, String name, int favorites) {
        return server.db.insert("stores", Db.row("storeName", name, "storeLogo", "", "notice", name + "欢迎光临",
                "memberId", owner.get("id"), "telephone", "13911112222", "schoolId", "1", "schoolName", "华桥外国语学院",
                "buildingId", "103", "buildingName", "第一教学楼", "storeClassId", "1", "favoriteCount", favorites,
                "storeStatus", "2", "storeLat", 30.27, "storeLng", 120.15));
    }

    /** Goods on the shelf of `store` (sell price, original price, stock as the app shows them). */
    protected Map<String, Object> goods(Map<String, Object> store, String name, String storePrice, String goodsPrice, int stock) {
        return server.db.insert("goods", Db.row("storeId", Db.text(store.get("id")), "goodsName", name,
                "goodsDetails", name + "，好吃不贵", "storePrice", storePrice, "goodsPrice", goodsPrice,
                "goodsCurrentPrice", storePrice, "goodsInventory", String.valueOf(stock), "goodsStatus", "0",
                "goodsSalenum", 0, "photos", new ArrayList<Object>()));
    }

    /** A default delivery address of `u`, as the address area keeps it. */
    protected Map<String, Object> address(Map<String, Object> u) {
        return server.db.insert("addresses", Db.row("memberId", u.get("id"), "isdefault", "1",
                "schoolId", "1", "schoolName", "华桥外国语学院", "buildingId", "102", "buildingName", "2号宿舍楼",
                "address", "305室", "obligatePhone", "13800000001", "recipients", "王小明"));
    }

    protected static String id(Map<String, Object> row) {
        return Db.text(row.get("id"));
    }

    /** Lays a list out and returns its rows (pull-to-refresh header/footer excluded: they carry no tag). */
    protected static List<View> rows(AbsListView lv) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (lv.getChildAt(i).getTag() != null) {
                out.add(lv.getChildAt(i));
            }
        }
        return out;
    }

    protected static View rowWith(AbsListView lv, String text) {
        for (View r : rows(lv)) {
            if (texts(r).contains(text)) {
                return r;
            }
        }
        throw new AssertionError("no row with " + text + " in " + texts(lv));
    }

    /** Clicks a view that may have no click listener of its own (radio buttons, check boxes). */
    protected void press(Activity a, int id) {
        clickIn(a.getWindow().getDecorView(), id);
    }

    protected void clickIn(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view showing exactly this text under root (an action sheet entry...). */
    protected void tapText(View root, String text) {
        View v = byText(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = byText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Confirms the app's ConfirmDialog shown last. */
    protected void confirmDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        clickIn(root, R.id.onetheway_yijia_btn_ok);
    }

    protected <T extends Activity> T open(Intent i, Class<T> cls) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** How many requests went to a path ending with `end`. */
    protected long requests(String end) {
        return server.log.stream().filter(s -> s.endsWith(end)).count();
    }
}
