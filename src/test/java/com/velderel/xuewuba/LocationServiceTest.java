package com.velderel.xuewuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.velderel.xuewuba.addressmanage.AboutAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 16 jobs 3 and 5: the location service feeding the pickers, and the two shells nothing starts. */
public class LocationServiceTest extends AppTest {

    /** The school picker as the profile screen opens it; returns its started location service. */
    private ServiceController<LocationService> openPicker(Location fix) {
        AboutAddressActivity picker = launch(AboutAddressActivity.class, new Intent().putExtra("type", "0"));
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

    @Test
    public void locationFixSortsSchoolsByDistance() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2085);
        fix.setLongitude(120.2120);
        fix.setTime(System.currentTimeMillis());
        ServiceController<LocationService> service = openPicker(fix);
        ShadowDialog.getLatestDialog().findViewById(R.id.onetheway_yijia_btn_ok).performClick();
        waitFor(() -> server.log.stream().anyMatch(s -> s.endsWith("/geosearch/v3/nearby")));
        service.destroy();
    }

    @Test
    public void noFixRefusesTheDistanceSort() {
        ServiceController<LocationService> service = openPicker(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.onetheway_yijia_btn_ok).performClick();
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
