/*
 * Checks SchoolSelectActivity: opening it starts LocationService and lists four schools. A
 * location broadcast followed by the find button runs a nearby search, a keyword narrows the list
 * to one, and picking a row returns that School. Back only closes the screen.
 */
package com.velderel.xuewuba.activity.onetheway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.LocationService;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.onetheway.vo.School;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Choosing a nearby school; nothing in the app starts this screen. */
public class SchoolSelectActivityTest extends BoardTestBase {

    /**
     * The school name shown in the first laid-out row.
     */
    private String first(PullToRefreshListView list) {
        return ((TextView) rows(list).get(0).findViewById(R.id.onetheway_school_select_item_name)).getText().toString();
    }

    @Test
    public void nearbySchoolsByLocationSearchAndPick() {
        SchoolSelectActivity a = launch(SchoolSelectActivity.class, new Intent().putExtra("schoolId", "1"));
        assertEquals(LocationService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.onetheway_select_school_list);
        // Four schools are listed before any location arrives.
        waitFor(() -> rows(list).size() == 4);

        // the location service's broadcast moves the search to the West Lake
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("woqunimade").putExtra("latitude", "30.259").putExtra("longitude", "120.13"));
        // Lets the broadcast reach its receiver before the search button is clicked.
        settle();
        click(a, R.id.onetheway_select_school_find_btn);
        waitFor(() -> "西湖师范学院".equals(first(list)));
        // The last logged request is the map service's nearby search.
        assertTrue(server.log.get(server.log.size() - 1).startsWith("GET api.map.baidu.com /geosearch/v3/nearby"));

        type(a, R.id.onetheway_select_school_find_key, "滨江");
        click(a, R.id.onetheway_select_school_find_btn);
        // The keyword leaves a single school.
        waitFor(() -> rows(list).size() == 1);
        rows(list).get(0).performClick();
        // Picking a row sets RESULT_OK with the chosen School serialized under the key School.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        School s = (School) shadowOf(a).getResultIntent().getSerializableExtra("School");
        assertEquals("2|滨江理工大学", s.getSchoolId() + "|" + s.getSchoolName());

        // back only closes the screen
        SchoolSelectActivity b = launch(SchoolSelectActivity.class, new Intent().putExtra("schoolId", "1"));
        click(b, R.id.onetheway_school_select_act_header_back);
        assertTrue(b.isFinishing());
    }
}
