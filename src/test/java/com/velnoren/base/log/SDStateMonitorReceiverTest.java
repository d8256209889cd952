package com.velnoren.base.log;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velderel.xuewuba.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The storage-state receiver in the manifest. */
public class SDStateMonitorReceiverTest extends AppTest {

    @Test
    public void unmountSwitchesLogsToMemory() {
        // A device adds the volume as file: data (the manifest filter asks for that scheme); Robolectric's manifest
        // receivers keep only the actions, so the broadcast goes without data here.
        Intent unmounted = new Intent(Intent.ACTION_MEDIA_UNMOUNTED).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(unmounted);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("LogService").stream().anyMatch(l -> l.msg.equals("SDcar is UNMOUNTED")));
    }
}
