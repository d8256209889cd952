package com.velderel.xuewuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.velderel.xuewuba.addressmanage.AboutAddressActivity;
import com.velderel.xuewuba.common.widget.ConfirmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The location service feeding the pickers, and the two shells nothing starts. */
public class LocationServiceTest extends AppTest {

    private AboutAddressActivity picker;

    /** The school picker as the profile screen opens it; returns its started location service. */
    private ServiceController<LocationService> openPicker(Location fix) {
        picker = launch(AboutAddressActivity.class, new Intent().putExtra("type", "0"));
        // Robolectric records a started service without running it, so the intent is read here and
        // the service is built from it below.
        Intent started = shadowOf(picker).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        if (fix != null) {
            LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        settle();
        return service;
    }

    /** The picker's offer to sort schools by distance. */
    private static Dialog sortOffer() {
        // Keeps the last ConfirmDialog shown. get() throws NoSuchElementException if no such
        // dialog appeared.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConfirmDialog).reduce((a, b) -> b).get();
    }

    @Test
    public void locationFixSortsSchoolsByDistance() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2085);
        fix.setLongitude(120.2120);
        fix.setTime(System.currentTimeMillis());
        ServiceController<LocationService> service = openPicker(fix);
        sortOffer().findViewById(R.id.onetheway_yijia_btn_ok).performClick();
        // the nearest school (at the fix) comes first
        ListView list = ((PullToRefreshListView) picker.findViewById(R.id.pulltorefresh)).getRefreshableView();
        waitFor(() -> server.log.stream().anyMatch(s -> s.endsWith("/geosearch/v3/nearby")));
        // This checks index 1 rather than 0 because the adapter seen through the ListView holds an
        // entry ahead of the first school.
        waitFor(() -> list.getAdapter().getCount() > 1 && texts(list.getAdapter().getView(1, null, list)).startsWith("滨江理工大学"));
        // The service was created and started by hand, so it is also destroyed by hand.
        service.destroy();
    }

    @Test
    public void noFixRefusesTheDistanceSort() {
        ServiceController<LocationService> service = openPicker(null);
        sortOffer().findViewById(R.id.onetheway_yijia_btn_ok).performClick();
        waitForToast("亲~应用权限中，您没有赋予小萨定位权限哦");
        service.destroy();
    }

    @Test
    public void shellsStartWithTheirLayouts() {
        Activity pictures = launch(PictureSelectorActivity.class, null);
        assertTrue(texts(pictures.getWindow().getDecorView()).contains("选择图片"));
        Activity map = launch(RealTimeLocationActivity.class, null);
        assertFalse(map.isFinishing());
    }
}
