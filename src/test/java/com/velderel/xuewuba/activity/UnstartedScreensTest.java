/*
 * Opens each screen that no other screen starts, with no intent extras, and checks a known text on
 * two of them. It then hosts two fragments that nothing creates inside one of those screens.
 * Screens without an assertion only have to start without throwing.
 */
package com.velderel.xuewuba.activity;

import static org.junit.Assert.assertTrue;

import com.velderel.xuewuba.AccountTestBase;
import com.velderel.xuewuba.activity.personal.StoreConfirmOrderActivity;
import com.velderel.xuewuba.fragment.FragmentNoPhoto;
import com.velderel.xuewuba.fragment.FragmentSecondHand;

import org.junit.Test;

/** Screens (and fragments) of the first commit that nothing starts, each opened as its code reads. */
public class UnstartedScreensTest extends AccountTestBase {

    @Test
    public void eachScreenOpens() {
        assertTrue(texts(launch(JoinActivity.class, null).getWindow().getDecorView()).contains("诚邀您加盟我们"));
        assertTrue(texts(launch(FindOkActivity.class, null).getWindow().getDecorView()).contains("重置密码"));
        launch(StoreConfirmOrderActivity.class, null);
        launch(UpdateSexActivity.class, null);
        launch(UpdateClassActivity.class, null);
        launch(UpdateCollegeActivity.class, null);
        launch(UpdateGradeActivity.class, null);

        // fragments nothing creates, hosted by a plain screen
        JoinActivity host = launch(JoinActivity.class, null);
        // commitNow attaches both fragments synchronously, so the text check below already sees
        // their views.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentNoPhoto())
                .add(android.R.id.content, new FragmentSecondHand()).commitNow();
        assertTrue(texts(host.getWindow().getDecorView()).contains("我是测试内容"));
    }
}
