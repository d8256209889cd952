/*
 * Checks the address screens against the server's addresses table, which stored() filters by the
 * signed-in member's id. The list is reached either from MainActivity's my-self page or directly
 * with flag "1110", and each test waits for the appObtainAddress request before reading rows.
 * Adding goes through two AboutAddressActivity pickers, school then building, whose results are
 * fed back by hand. Editing receives the address as a serializable AllAddressBean, and saves are
 * checked both by the screen finishing and by the stored fields.
 */
package com.velderel.xuewuba.addressmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velderel.xuewuba.PrintTestBase;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.model.AllAddressBean;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** The address list (set default, swipe delete), adding and editing an address. */
public class AddressManagerActivityTest extends PrintTestBase {

    private AddressManagerActivity openList() {
        Bundle b = new Bundle();
        // "1110" is the same flag the my-self page passes, as listSetsDefaultAndDeletesBySwipe
        // asserts.
        b.putString("flag", "1110");
        AddressManagerActivity a = launch(AddressManagerActivity.class, new Intent().putExtras(b));
        // Waiting for the first fetch ensures the rows come from the server before a test counts
        // them.
        waitForRequest("/address/appObtainAddress", 0);
        return a;
    }

    private static ListView list(AddressManagerActivity a) {
        return (ListView) a.findViewById(R.id.pulltorefresh);
    }

    private List<Map<String, Object>> stored(Map<String, Object> user) {
        return server.db.where("addresses", x -> x.get("memberId").equals(user.get("id")));
    }

    @Test
    public void listSetsDefaultAndDeletesBySwipe() {
        Map<String, Object> me = signIn("13800000001", "abc123");
        Map<String, Object> home = address(me, "李雷", "13800000001", 101, "301", true);
        Map<String, Object> lab = address(me, "韩梅梅", "13800000002", 103, "205", false);
        // from the my-self page
        MainActivity main = launch(MainActivity.class, null);
        // Page 3 is the my-self page, whose manage-address entry opens the list.
        main.switchPager(3);
        settle();
        click(main, R.id.personal_center_manage_address);
        AddressManagerActivity a = follow(main, AddressManagerActivity.class);
        assertEquals("1110", a.getIntent().getStringExtra("flag"));
        waitForRequest("/address/appObtainAddress", 0);
        waitFor(() -> items(list(a)) == 2);
        View first = row(list(a), "李雷");
        // A row joins school, building and room with four spaces, and only the default address
        // shows the zI_isdefault mark.
        assertTrue(texts(first).contains("华桥外国语学院    1号宿舍楼    301"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.zI_isdefault).getVisibility());
        assertEquals(View.GONE, row(list(a), "韩梅梅").findViewById(R.id.zI_isdefault).getVisibility());

        // Tapping a row makes it the default, and the server clears the old one, so afterwards
        // exactly one stored address has isdefault "1".
        tapRow(list(a), "韩梅梅");
        waitForToast("设置默认地址成功");
        assertEquals("1", lab.get("isdefault"));
        assertEquals("0", home.get("isdefault"));
        waitFor(() -> row(list(a), "韩梅梅").findViewById(R.id.zI_isdefault).getVisibility() == View.VISIBLE);

        // The swipe opens the row's menu and takes its first item, index 0. The address then goes
        // from both the list and the table.
        swipeMenu(list(a), "李雷", 0);
        waitFor(() -> items(list(a)) == 1);
        assertEquals(1, stored(me).size());
        assertEquals("韩梅梅", stored(me).get(0).get("recipients"));
    }

    @Test
    public void addsAnAddressPickedFromTheSchoolAndBuildingLists() {
        Map<String, Object> me = signIn("13800000001", "abc123");
        AddressManagerActivity list = openList();
        click(list, R.id.btnAddAddress);
        AddAddressActivity add = follow(list, AddAddressActivity.class);
        type(add, R.id.et_persion, "李雷");
        type(add, R.id.et_photo, "13800000001");

        // With a school and a building both still missing, the building prompt is the one shown.
        add.mRightTextView.performClick();
        waitForToast("请选择宿舍楼");

        click(add, R.id.ztv_contentaddress);
        Intent pickSchool = shadowOf(add).getNextStartedActivity();
        // The school picker gets type "0". Its result, code 1, is passed to the add screen through
        // receiveResult, which fills the school field.
        assertEquals("0", pickSchool.getStringExtra("type"));
        AboutAddressActivity schools = open(pickSchool, AboutAddressActivity.class);
        dialog().dismiss();
        ListView schoolList = ((com.handmark.pulltorefresh.library.PullToRefreshListView) schools.findViewById(R.id.pulltorefresh)).getRefreshableView();
        waitFor(() -> items(schoolList) > 2);
        tapRow(schoolList, "滨江理工大学");
        assertEquals(1, shadowOf(schools).getResultCode());
        shadowOf(add).receiveResult(pickSchool, 1, shadowOf(schools).getResultIntent());
        assertEquals("滨江理工大学", text(add, R.id.ztv_contentaddress));

        click(add, R.id.ztv_addrsadess);
        Intent pickBuilding = shadowOf(add).getNextStartedActivity();
        assertEquals("1", pickBuilding.getStringExtra("type"));
        // The building picker gets type "1" and the chosen school's id "2".
        assertEquals("2", pickBuilding.getStringExtra("id"));
        AboutAddressActivity buildings = open(pickBuilding, AboutAddressActivity.class);
        ListView buildingList = ((com.handmark.pulltorefresh.library.PullToRefreshListView) buildings.findViewById(R.id.pulltorefresh)).getRefreshableView();
        waitFor(() -> items(buildingList) > 2);
        // dormitories (type 3) first, then teaching buildings (type 2); the canteen is not offered
        String shown = texts(laidOut(buildingList));
        assertTrue(shown, shown.contains("学生公寓A") && shown.indexOf("主教学楼") > shown.indexOf("学生公寓A") && !shown.contains("食堂"));
        tapRow(buildingList, "学生公寓A");
        assertEquals(2, shadowOf(buildings).getResultCode());
        shadowOf(add).receiveResult(pickBuilding, 2, shadowOf(buildings).getResultIntent());
        assertEquals("学生公寓A", text(add, R.id.ztv_addrsadess));

        add.mRightTextView.performClick();
        // The room number is checked last, after the building has been chosen.
        waitForToast("清输入房间号");
        type(add, R.id.et_hosenum, "402");
        add.mRightTextView.performClick();
        waitFor(add::isFinishing);
        List<Map<String, Object>> saved = stored(me);
        assertEquals(1, saved.size());
        Map<String, Object> s = saved.get(0);
        // The saved fields are school 2, building 201 and room 402. This member's only address is
        // stored with isdefault "1".
        assertEquals("李雷|13800000001|2|201|402|1", s.get("recipients") + "|" + s.get("obligatePhone") + "|" + s.get("schoolId")
                + "|" + s.get("buildingId") + "|" + s.get("address") + "|" + s.get("isdefault"));
    }

    @Test
    public void editsAnAddress() {
        Map<String, Object> me = signIn("13800000001", "abc123");
        Map<String, Object> home = address(me, "李雷", "13800000001", 101, "301", true);
        AddressManagerActivity list = openList();
        waitFor(() -> items(list(list)) == 1);
        clickIn(row(list(list), "李雷"), R.id.updateaddress);
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The edit intent carries the whole address as a serializable bean whose id matches the
        // stored record.
        assertEquals(home.get("id"), ((AllAddressBean) edit.getSerializableExtra("bean")).id);
        UpdateAddressActivity up = open(edit, UpdateAddressActivity.class);
        assertEquals("301", text(up, R.id.et_hosenum));
        assertEquals("1号宿舍楼", text(up, R.id.ztv_addrsadess));

        // An emptied room number is refused with the same toast as when adding.
        type(up, R.id.et_hosenum, "");
        up.mRightTextView.performClick();
        waitForToast("清输入房间号");
        type(up, R.id.et_hosenum, "512");
        type(up, R.id.et_persion, "李小雷");
        up.mRightTextView.performClick();
        waitFor(up::isFinishing);
        assertEquals("512", home.get("address"));
        assertEquals("李小雷", home.get("recipients"));
        // Finishing the edit screen leaves the address list open underneath.
        assertFalse(list.isFinishing());
    }
}
