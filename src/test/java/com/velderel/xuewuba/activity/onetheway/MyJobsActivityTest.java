/*
 * Checks that MyJobsActivity lists only the errands assigned to the signed-in helper, lets the
 * helper agree to a cancel request from its row, and opens the detail screen from a row click.
 */
package com.velderel.xuewuba.activity.onetheway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.R;

import org.junit.Test;

import java.util.Map;


/** My jobs: the errands I took, with their row actions. */
public class MyJobsActivityTest extends BoardTestBase {

    private String status(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myJobsListAndAgreeToCancel() {
        Map<String, Object> a = user("13800000001", "小王", 1);
        Map<String, Object> c = user("13800000003", "小张", 1);
        Map<String, Object> b = signIn("13800000002", "abc123");
        Map<String, Object> doing = errand(a, 3, 2, 5.0, "菜鸟驿站", "1号宿舍楼", "2024-05-01 09:00:00");
        Map<String, Object> asked = errand(a, 4, 4, 6.0, "东门", "超市", "2024-05-01 10:00:00");
        Map<String, Object> others = errand(a, 4, 2, 7.0, "西门", "图书馆", "2024-05-01 11:00:00");
        // robOrderPersonId decides whose list an errand appears in: two for the signed-in user,
        // one for another helper.
        doing.put("robOrderPersonId", b.get("id"));
        asked.put("robOrderPersonId", b.get("id"));
        others.put("robOrderPersonId", c.get("id"));

        MyJobsActivity jobs = launch(MyJobsActivity.class, null);
        PullToRefreshListView list = (PullToRefreshListView) jobs.findViewById(R.id.onetheway_my_jobs_list);
        waitFor(() -> rows(list).size() == 2);
        assertTrue(!texts(list).contains("西门"));
        View row = rowWith(list, "东门");
        // Status 4 reads 用户申请取消 in the row, and the promoter's name is shown on the other row.
        assertEquals("用户申请取消", status(row, R.id.onetheway_my_jobs_item_jobs_status));
        assertTrue(texts(rowWith(list, "菜鸟驿站")).contains("小王"));

        clickIn(row, R.id.onetheway_my_jobs_item_cancel_btn);
        inDialog(R.id.onetheway_yijia_btn_ok);
        // The same row view updates in place to 已取消, and the record goes to status 0.
        waitFor(() -> "已取消".equals(status(row, R.id.onetheway_my_jobs_item_jobs_status)));
        assertEquals(0, ((Number) asked.get("recordStatus")).intValue());

        rowWith(list, "菜鸟驿站").performClick();
        // A row click starts DetailActivity, opened here from the started intent.
        DetailActivity d = open(started(jobs), DetailActivity.class);
        waitFor(() -> "待完成".equals(((TextView) d.findViewById(R.id.onetheway_order_status)).getText().toString()));
    }
}
