package com.velderel.xuewuba;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCompatibility;

/**
 * Robolectric reports every platform compat change as enabled, whatever the app's targetSdkVersion. Android gates
 * "text toasts are drawn by the system" (change 147798919) on targetSdk >= 30, so an app built for 28 (this one)
 * gets a Toast whose getView() is the platform's LinearLayout, as the app's code expects when it adds an icon to it.
 */
@Implements(className = "android.compat.Compatibility", isInAndroidSdk = false)
public class ShadowTargetSdkCompatibility extends ShadowCompatibility {
    private static final long CHANGE_TEXT_TOASTS_IN_THE_SYSTEM = 147798919L;

    @Implementation
    protected static boolean isChangeEnabled(long flag) {
        if (flag == CHANGE_TEXT_TOASTS_IN_THE_SYSTEM) {
            return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 30;
        }
        return ShadowCompatibility.isChangeEnabled(flag);
    }
}
