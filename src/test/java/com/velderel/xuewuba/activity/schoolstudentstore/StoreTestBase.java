package com.velderel.xuewuba.activity.schoolstudentstore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.velderel.xuewuba.AppTest;

import java.util.ArrayList;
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

    /** Taps the view showing exactly this text under root (an action sheet entry...). */
    protected void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
