package com.velderel.xuewuba.activity.onetheway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.AppTest;

import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.Db;

/** Errand-board test helpers: errand records as the post area stores them, and list rows / dialogs. The screen is
 * tall enough for every row of these tests to be laid out. */
@Config(qualifiers = "w400dp-h1600dp")
public abstract class BoardTestBase extends AppTest {
    private int orderSeq = 0;

    /** As AppTest's, and lets frame callbacks (layout of pagers and lists) run between the checks. */
    @Override
    protected void waitFor(BooleanSupplier cond) {
        super.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return cond.getAsBoolean();
        });
    }

    /** A user other than the signed-in one (the promoter of the seeded errands). */
    protected Map<String, Object> user(String mobile, String nick, int sex) {
        Map<String, Object> u = server.db.createUser(mobile, "abc123");
        u.put("nickName", nick);
        u.put("sex", sex);
        u.put("schoolId", "1");
        return u;
    }

    /** An errand record of `promoter` in school 1, going to building 103 unless changed. */
    protected Map<String, Object> errand(Map<String, Object> promoter, int type, int status, double reward,
            String from, String to, String recordTime) {
        orderSeq++;
        return server.db.insert("onTheWayRecords", Db.row("orderNo", "OTW2024" + orderSeq,
                "promoterId", promoter.get("id"), "promoterName", promoter.get("nickName"), "promoterSex", promoter.get("sex"),
                "formPlace", from, "goPlace", to, "goAddress", "301室", "goContacts", "李雷", "goMobile", "13900000001",
                "goBuildingId", 103, "goSchoolId", "1", "recordType", type, "recordStatus", status, "moneyReward", reward,
                "expressName", "", "pickupTime", "", "recordTime", recordTime, "payType", 0, "goodsName", "快递",
                "goodsMoney", 0.0, "goodsVolume", "小件", "description", "放门口", "isLimitSex", 2, "isEvaluate", 0,
                "foodOrderDetailList", new ArrayList<Object>()));
    }

    /** How many items a pull-to-refresh list holds (laid out or not). */
    protected static int count(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Clicks `id` in the latest dialog. */
    protected void inDialog(int id) {
        clickIn(dialog().getWindow().getDecorView(), id);
    }

    /** The detail screen as the board row opens it. */
    protected DetailActivity detail(Map<String, Object> errand) {
        Intent i = new Intent();
        i.putExtra("orderNo", (String) errand.get("orderNo"));
        i.putExtra("onTheWayRecordId", "" + errand.get("id"));
        i.putExtra("HideStatus", true);
        DetailActivity d = launch(DetailActivity.class, i);
        waitFor(() -> d.findViewById(com.velderel.xuewuba.R.id.onetheway_detail_root).getVisibility() == View.VISIBLE);
        return d;
    }

    protected static ViewGroup root(Activity a) {
        return (ViewGroup) a.getWindow().getDecorView();
    }
}
