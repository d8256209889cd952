/*
 * Walks the area picker down two levels. The same list shows the provinces, then the cities of the
 * province that was tapped. Tapping a city finishes with result code 13 and a JSON string holding
 * both areas, the city at level 2.
 */
package com.velderel.xuewuba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.velderel.xuewuba.PrintTestBase;
import com.velderel.xuewuba.R;

import org.junit.Test;

/** The area picker (nothing in the app starts it): a province, then one of its cities. */
public class AreaSelectActivityTest extends PrintTestBase {

    @Test
    public void picksAProvinceThenACity() {
        AreaSelectActivity a = launch(AreaSelectActivity.class, null);
        ListView list = (ListView) a.findViewById(R.id.pulltorefresh);
        waitFor(() -> items(list) == 2);
        tapRow(list, "浙江省");
        // The list still has two items after the tap, so the test waits for a city name to know it
        // now holds cities.
        waitFor(() -> items(list) == 2 && texts(laidOut(list)).contains("宁波市"));
        assertEquals("浙江省", text(a, R.id.txt));
        tapRow(list, "宁波市");
        assertEquals(13, shadowOf(a).getResultCode());
        String result = shadowOf(a).getResultIntent().getStringExtra("result");
        assertTrue(result, result.matches(".*\"areaName\":\"浙江省\".*\"areaName\":\"宁波市\".*\"level\":2.*"));
        assertTrue(a.isFinishing());
    }
}
