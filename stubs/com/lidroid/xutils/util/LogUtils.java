/* Stand-in for xUtils 2 (com.lidroid.xutils): debug logging. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void i(String msg) {
        Log.i("xUtils", msg);
    }
}
