package com.velderel.xuewuba.activity.cloudprint;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.PrintTestBase;
import com.velderel.xuewuba.R;
import org.junit.Test;
import java.util.Map;

public class TmpProfTest extends PrintTestBase {
    @Test
    public void prof() {
        Map<String, Object> shop = printShop(member("13900000009", "店主"), "校园快印");
        Map<String, Object> me = signIn("13800000001", "abc123");
        for (int i = 1; i <= 3; i++) fileOrder(me, shop, "2024030100" + (10 + i), "2", "2");
        long t = System.currentTimeMillis();
        launch(com.velderel.xuewuba.addressmanage.AboutAddressActivity.class, new Intent().putExtra("type", "2").putExtra("id", "1"));
        System.err.println("P about " + (System.currentTimeMillis() - t)); t = System.currentTimeMillis();
        OrderManagerActivity a = launch(OrderManagerActivity.class, new Intent());
        System.err.println("P launch " + (System.currentTimeMillis() - t)); t = System.currentTimeMillis();
        waitForRequest("/fileOrder/appObtainMyFileOrders", 0);
        System.err.println("P wait " + (System.currentTimeMillis() - t)); t = System.currentTimeMillis();
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.pulltorefresh)).getRefreshableView();
        for (int k = 0; k < 3; k++) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://203.0.113.10/learnEasynull", new android.widget.ImageView(a));
            System.err.println("P uil " + (System.currentTimeMillis() - t)); t = System.currentTimeMillis();
            View.inflate(a, R.layout.fragment_no_finish, null);
            System.err.println("P inflate " + (System.currentTimeMillis() - t)); t = System.currentTimeMillis();
            com.velnoren.base.util.PreferenceUtil.getString("type", "");
            System.err.println("P pref " + (System.currentTimeMillis() - t)); t = System.currentTimeMillis();
        }
        for (int i = 1; i < 4; i++) {
            View v = l.getAdapter().getView(i, null, l);
            System.err.println("P getView " + (System.currentTimeMillis() - t)); t = System.currentTimeMillis();
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            System.err.println("P measure " + (System.currentTimeMillis() - t)); t = System.currentTimeMillis();
        }
    }
}
