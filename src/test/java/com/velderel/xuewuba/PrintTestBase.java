package com.velderel.xuewuba;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Db;

/** Helpers of the print area's tests: server records (addresses, cloud files, print shops, file orders) and list rows. */
public abstract class PrintTestBase extends AppTest {

    /** A member the signed-in user deals with (a print shop owner, say). */
    protected Map<String, Object> member(String mobile, String nick) {
        Map<String, Object> u = server.db.createUser(mobile, "abc123");
        u.put("nickName", nick);
        return u;
    }

    /** An address of `user` in one of the reference buildings. */
    protected Map<String, Object> address(Map<String, Object> user, String recipients, String phone, int buildingId, String room, boolean def) {
        String building = buildingId == 101 ? "1号宿舍楼" : buildingId == 201 ? "学生公寓A" : "第一教学楼";
        String school = buildingId == 201 ? "滨江理工大学" : "华桥外国语学院";
        return server.db.insert("addresses", Db.row("memberId", user.get("id"), "recipients", recipients, "obligatePhone", phone,
                "schoolId", buildingId == 201 ? "2" : "1", "schoolName", school, "buildingId", "" + buildingId, "buildingName", building,
                "address", room, "isdefault", def ? "1" : "0"));
    }

    /** The root folder (个人云盘) of `user`. */
    protected Map<String, Object> root(Map<String, Object> user) {
        for (Map<String, Object> f : server.db.table("cloudFolders")) {
            if (f.get("parentId") == null && Db.same(f.get("memberId"), user.get("id"))) {
                return f;
            }
        }
        Map<String, Object> f = Db.row("memberId", user.get("id"), "name", "个人云盘", "createTime", "2024-03-01 10:00:00");
        f.put("parentId", null);
        return server.db.insert("cloudFolders", f);
    }

    /** A file of `user`'s root folder; fileType 1 = picture, 2 = document. */
    protected Map<String, Object> cloudFile(Map<String, Object> user, String name, int fileType, int pages) {
        int id = server.db.saveFile(name, ("%PDF " + name).getBytes());
        return server.db.insert("cloudFiles", Db.row("id", id, "memberId", user.get("id"), "folderId", root(user).get("id"),
                "name", name, "fileType", fileType, "pageNumber", "" + pages, "createTime", "2024-03-01 10:00:00"));
    }

    /** `owner` runs a print shop. */
    protected Map<String, Object> printShop(Map<String, Object> owner, String name) {
        owner.put("type", 3);
        return server.db.insert("printShops", Db.row("merchantId", owner.get("id"), "shopName", name, "mobile", "13911112222",
                "address", "华桥外国语学院东门", "headPic", "/upload/shop.png"));
    }

    /** A file order of `member` at `shop`'s print shop with one 2-copy line of a 3-page document. */
    protected Map<String, Object> fileOrder(Map<String, Object> member, Map<String, Object> shop, String orderNo, String status, String sendType) {
        List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
        lines.add(Db.row("fileId", "7", "fileName", "讲义.pdf", "fileType", "2", "sourceFileType", 2, "pageNumber", "3",
                "quantity", "2", "price", "0.2", "printStandardName", "黑白  A4", "zoom", "0", "isFilm", "0"));
        return server.db.insert("fileOrders", Db.row("orderNo", orderNo, "sendType", sendType, "orderStatus", status, "isDownloadPrint", "0",
                "memberId", "" + member.get("id"), "memberName", member.get("nickName"), "memberMobile", member.get("mobile"),
                "printShopId", "" + shop.get("merchantId"), "printShopName", shop.get("shopName"), "settlement", "1.2",
                "remark", "双面", "createTime", "2024-03-0" + (orderNo.length() % 9 + 1) + " 09:30:00", "sendAddress", "华桥外国语学院 1号宿舍楼 301",
                "recipients", "李雷", "fileOrderDetails", lines));
    }

    /** The row of the list that shows `text`. */
    protected static View row(ListView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** Taps a row as the list would (its item click). */
    protected static void tapRow(ListView list, String text) {
        View r = row(list, text);
        int position = list.getPositionForView(r);
        list.performItemClick(r, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes a row of a swipe-menu list to the left and taps button `index` of the menu it shows. */
    protected static void swipeMenu(ListView list, String text, int index) {
        View r = row(list, text);
        float y = r.getTop() + r.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int x = 380; x >= 100; x -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, y, 0));
        ViewGroup menu = (ViewGroup) ((ViewGroup) r).getChildAt(1);
        if (r.getScrollX() < menu.getWidth()) {
            throw new AssertionError("the menu did not open");
        }
        assertNotNull(menu.getChildAt(index));
        menu.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for one more request to `path` than `before` and lets its reply land. */
    protected void waitForRequest(String path, long before) {
        waitFor(() -> requests(path) > before);
        settle();
    }

    /** How many items the list's adapter holds (laid out or not). */
    protected static int items(AbsListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
