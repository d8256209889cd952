/*
 * Checks what StartActivity opens after its delay: the guide pager on a first start and the main
 * screen on the next. It also checks where the guide's register button leads. launch() moves the
 * main looper on by 1000 ms so that StartActivity has finished and the activity it started can be
 * read.
 */
package com.velderel.xuewuba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velderel.xuewuba.AppTest;
import com.velderel.xuewuba.R;
import com.velnoren.base.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTest {

    private Intent launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // The clock moves 1000 ms before the finish check, so any delayed step of StartActivity up
        // to that long has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity();
    }

    /** A first start shows the guide and saves count; the next start opens the main screen. */
    @Test
    public void firstStartShowsGuideThenMainScreen() {
        Intent guide = launch();
        assertEquals(StartViewPagerActivity.class.getName(), guide.getComponent().getClassName());
        // The first start stores count as 1 in preferences.
        assertEquals(1, PreferenceUtil.getInt("count", 0));

        StartViewPagerActivity pages = Robolectric.buildActivity(StartViewPagerActivity.class, guide).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) pages.findViewById(R.id.viewPager_start_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the 4 pages, and there the ll_viewPager block with the start
        // button is visible.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, pages.findViewById(R.id.ll_viewPager).getVisibility());
        click(pages, R.id.btn_start_viewpager);
        assertEquals(MainActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());

        // With count already saved, a second launch goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** The guide's register button goes to the school picker in registration mode. */
    @Test
    public void guideRegisterOpensSchoolPicker() {
        StartViewPagerActivity pages = launch(StartViewPagerActivity.class, null);
        ((android.support.v4.view.ViewPager) pages.findViewById(R.id.viewPager_start_viewpager)).setCurrentItem(3);
        click(pages, R.id.btn_register_viewpager);
        // The register button opens the address activity with type passed as the string "5".
        Intent i = shadowOf(pages).getNextStartedActivity();
        assertEquals("com.velderel.xuewuba.addressmanage.AboutAddressActivity", i.getComponent().getClassName());
        assertEquals("5", i.getStringExtra("type"));
    }
}
