/*
 * Checks MyRequestActivity, the list of errands the signed-in user published. It covers which
 * statuses are listed and how they read, raising a reward from a row, refusing to close an errand
 * in progress, and closing a finished one. It also checks paging by ten, where a load-more appends
 * the next page.
 */
package com.velderel.xuewuba.activity.onetheway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.onetheway.vo.Order;

import org.junit.Test;

import java.util.Map;

import standin.Db;

/** My requests: the errands I published, with their row actions and paging. */
public class MyRequestActivityTest extends BoardTestBase {

    private String status(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myRequestsListRaiseRewardAndClose() {
        Map<String, Object> a = signIn("13800000001", "abc123");
        Map<String, Object> other = user("13800000002", "小李", 1);
        // Six errands are seeded; the status 5 one and the one posted by the other user are not
        // expected in the list, leaving four.
        Map<String, Object> open = errand(a, 3, 1, 5.0, "菜鸟驿站", "1号宿舍楼", "2024-05-01 09:00:00");
        errand(a, 4, -1, 6.0, "东门", "超市", "2024-05-01 10:00:00");
        Map<String, Object> done = errand(a, 4, 3, 7.0, "西门", "图书馆", "2024-05-01 11:00:00");
        Map<String, Object> busy = errand(a, 2, 2, 4.0, "东区食堂", "2号宿舍楼", "2024-05-01 12:00:00");
        errand(a, 4, 5, 8.0, "南门", "操场", "2024-05-01 13:00:00");
        errand(other, 4, 1, 9.0, "北门", "操场", "2024-05-01 14:00:00");

        MyRequestActivity my = launch(MyRequestActivity.class, null);
        PullToRefreshListView list = (PullToRefreshListView) my.findViewById(R.id.onetheway_my_requst_list);
        waitFor(() -> rows(list).size() == 4);
        assertEquals("待完成", status(rowWith(list, "东区食堂"), R.id.onetheway_jobs_status));
        assertEquals("已完成", status(rowWith(list, "西门"), R.id.onetheway_jobs_status));
        assertEquals("未支付", status(rowWith(list, "东门"), R.id.onetheway_jobs_status));
        // Only the unpaid row is checked for a visible pay button.
        assertEquals(View.VISIBLE, rowWith(list, "东门").findViewById(R.id.onetheway_pay_btn).getVisibility());
        assertTrue(!texts(list).contains("南门") && !texts(list).contains("北门"));

        View row = rowWith(list, "菜鸟驿站");
        assertEquals("待抢单", status(row, R.id.onetheway_jobs_status));
        clickIn(row, R.id.onetheway_item_reward_money_layout);
        // One plus raises the reward from 5 to 6.
        inDialog(R.id.plus_btn);
        inDialog(R.id.ok_btn);
        waitFor(() -> "6.0".equals(status(row, R.id.onetheway_reward_money_number)));
        assertEquals("6", Db.text(open.get("moneyReward")));

        clickIn(rowWith(list, "东区食堂"), R.id.onetheway_close_btn);
        inDialog(R.id.onetheway_yijia_btn_ok);
        // Closing a status 2 errand is refused and leaves it at 2.
        waitForToast("任务进行中，不能删除");
        assertEquals(2, ((Number) busy.get("recordStatus")).intValue());

        clickIn(rowWith(list, "西门"), R.id.onetheway_close_btn);
        inDialog(R.id.onetheway_yijia_btn_ok);
        // A finished errand closes to status 5 and drops out of the list.
        waitFor(() -> rows(list).size() == 3);
        assertTrue(!texts(list).contains("西门"));
        assertEquals(5, ((Number) done.get("recordStatus")).intValue());
    }

    @Test
    public void myRequestsLoadMoreAppendsTheNextPage() {
        Map<String, Object> a = signIn("13800000001", "abc123");
        // Twelve errands at hours 10 to 21, so the newest is 东门21.
        for (int i = 10; i < 22; i++) {
            errand(a, 4, 1, 5.0, "东门" + i, "图书馆", "2024-05-01 " + i + ":00:00");
        }
        MyRequestActivity my = launch(MyRequestActivity.class, null);
        PullToRefreshListView list = (PullToRefreshListView) my.findViewById(R.id.onetheway_my_requst_list);
        // The first page holds ten items, the newest among them.
        waitFor(() -> count(list) == 10);
        assertTrue(texts(list).contains("东门21"));
        // what a pull-up on the list runs
        my.requestData(false, true);
        waitFor(() -> count(list) == 12);
        // getItem takes a position on the list's adapter, which counts header rows too; index 12
        // reads the oldest errand, which came with the second page.
        assertEquals("东门10", ((Order) list.getRefreshableView().getAdapter().getItem(12)).getFormPlace());
    }
}
