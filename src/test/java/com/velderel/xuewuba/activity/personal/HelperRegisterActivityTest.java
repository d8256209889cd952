/*
 * Checks the reminder-settings screen against reference data, expecting the buildings of school 1
 * with type 2 or 3. The screen starts with the buildings already listed in the user's
 * rolePushIdStr checked, lets more be toggled, and saves the selection back through the right-hand
 * title action.
 */
package com.velderel.xuewuba.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.onetheway.BoardTestBase;
import com.velderel.xuewuba.views.StateTextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Db;
import standin.Ref;

/** Reminder settings: the school's teaching buildings and dorms as toggles, saved as rolePushIdStr. */
public class HelperRegisterActivityTest extends BoardTestBase {

    @Test
    public void pickBuildingsToBeRemindedOf() {
        Map<String, Object> a = signIn("13800000001", "abc123");
        List<Map<String, Object>> blds = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> b : Ref.list("reference", "buildings")) {
            if (Db.same(b.get("schoolId"), 1) && (Db.same(b.get("type"), 2) || Db.same(b.get("type"), 3))) {
                blds.add(b);
            }
        }
        assertTrue(blds.size() >= 2);
        // Seeds the saved value as "0|" followed by the first building id, so only that toggle
        // should start checked.
        a.put("rolePushIdStr", "0|" + Db.text(blds.get(0).get("id")));

        HelperRegisterActivity h = launch(HelperRegisterActivity.class, null);
        String first = (String) blds.get(0).get("name"), second = (String) blds.get(1).get("name");
        waitFor(() -> find(root(h), first) != null && ((StateTextView) find(root(h), first)).isChecked());
        StateTextView two = (StateTextView) find(root(h), second);
        assertTrue(!two.isChecked());
        two.performClick();
        assertTrue(two.isChecked());

        h.mRightTextView.performClick();
        waitForToast("设置成功");
        // The saved string keeps the "0|" prefix and joins ids with commas in list order;
        // roleIdStr becomes "1,2" in the same save.
        assertEquals("0|" + Db.text(blds.get(0).get("id")) + "," + Db.text(blds.get(1).get("id")), a.get("rolePushIdStr"));
        assertEquals("1,2", a.get("roleIdStr"));

        // Two taps on select-all check every building and then clear them all, so the next save
        // leaves only the "0|" prefix.
        click(h, R.id.helper_register_check_all_buildings);
        click(h, R.id.helper_register_check_all_buildings);
        h.mRightTextView.performClick();
        waitFor(() -> "0|".equals(a.get("rolePushIdStr")));
    }
}
