/*
 * Exercises AboutAddressActivity, one picker whose behaviour follows the type extra. Types 5 and 6
 * offer to sort schools by location, 0 lists schools with a search box, and 2 and 4 list
 * organisation levels under the given parent id. Every test launches through the picker helper,
 * which waits for more than two rows, then taps a row and checks either the next activity started
 * or the result code and extras set.
 */
package com.velderel.xuewuba.addressmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.PrintTestBase;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.login.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The school / building / organisation picker. */
public class AboutAddressActivityTest extends PrintTestBase {

    private AboutAddressActivity picker(String type, String id) {
        Intent i = new Intent().putExtra("type", type);
        // The id extra is added only when given, since the registration pickers pass none.
        if (id != null) {
            i.putExtra("id", id);
        }
        AboutAddressActivity a = launch(AboutAddressActivity.class, i);
        waitFor(() -> items(list(a)) > 2);
        return a;
    }

    private static ListView list(AboutAddressActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pulltorefresh)).getRefreshableView();
    }

    private static boolean before(ListView list, String first, String second) {
        String shown = texts(laidOut(list));
        // If second is not shown, indexOf returns -1 and the comparison fails. For example, a
        // first string at index 0 is not below -1, so a missing second string never counts as
        // ordered.
        return shown.contains(first) && shown.indexOf(first) < shown.indexOf(second);
    }

    /** Registration (type 5): the schools sorted by distance from the phone's location; a pick goes on to registering. */
    @Test
    public void registrationSortsSchoolsByLocation() {
        AboutAddressActivity a = picker("5", null);
        assertTrue(before(list(a), "华桥外国语学院", "滨江理工大学"));
        // The location arrives as string extras in a broadcast. Idling the main looper delivers it
        // before confirm() accepts the sort offer, after which the nearer school moves to the top.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("woqunimade")
                .putExtra("latitude", "30.2090").putExtra("longitude", "120.2110"));
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        waitFor(() -> before(list(a), "滨江理工大学", "华桥外国语学院"));
        tapRow(list(a), "滨江理工大学");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // Picking a school during registration starts RegisterActivity with that school's id as
        // schoolid.
        assertEquals("2", next.getStringExtra("schoolid"));

        // without a location the sort offer gets the app's hint
        picker("6", null);
        confirm();
        waitForToast("亲~应用权限中，您没有赋予小萨定位权限哦");
    }

    /** Profile and address pickers: a school found by name, then a college and a class by their parent's id. */
    @Test
    public void searchesSchoolsAndListsOrganisationLevels() {
        AboutAddressActivity schools = picker("0", "1");
        // A dialog shows when a type 0 picker opens, and it must be dismissed before the search
        // bar can be tapped.
        dialog().dismiss();
        click(schools, R.id.zr_search);
        assertEquals(View.VISIBLE, schools.findViewById(R.id.zE_search).getVisibility());
        type(schools, R.id.zE_search, "师范");
        // Typing in the search box narrows the list to 3 items.
        waitFor(() -> items(list(schools)) == 3);
        tapRow(list(schools), "西湖师范学院");
        assertEquals(1, shadowOf(schools).getResultCode());
        assertEquals("西湖师范学院|3", shadowOf(schools).getResultIntent().getStringExtra("name") + "|"
                + shadowOf(schools).getResultIntent().getStringExtra("id"));

        AboutAddressActivity colleges = picker("2", "1");
        assertEquals(View.GONE, colleges.findViewById(R.id.zr_search).getVisibility());
        tapRow(list(colleges), "经济管理学院");
        // Each level returns its own result code: 1 for a school, 222 for a college and 444 for a
        // class, each with the picked id or name.
        assertEquals(222, shadowOf(colleges).getResultCode());
        assertEquals("1002", shadowOf(colleges).getResultIntent().getStringExtra("id"));

        AboutAddressActivity classes = picker("4", "1101");
        tapRow(list(classes), "英语2班");
        assertEquals(444, shadowOf(classes).getResultCode());
        assertEquals("英语2班", shadowOf(classes).getResultIntent().getStringExtra("name"));
    }
}
