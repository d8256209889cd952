/* Stand-in for the zbar barcode scanner screen (com.zbar.lib.CaptureActivity), which can't be had: a plain
 * screen the errand board opens from its scan icon. It scans nothing and returns no result. */
package com.zbar.lib;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
