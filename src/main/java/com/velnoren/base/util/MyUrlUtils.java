/*
 * Turns relative paths into full addresses using mHost and mPort, adding ":port" only when the
 * port is not 80. The fields are public and mutable, so changing them affects every later call.
 */
package com.velnoren.base.util;

import android.annotation.SuppressLint;

public class MyUrlUtils {
	public static String mHost = "http://203.0.113.10";

	public static String base_url = "http://203.0.113.10/";
	
	public static int mPort = 80;

	@SuppressLint("DefaultLocale")
	public static String getFullURL(String URL) {
		// A null path resolves to the bare host, for example mHost + ":8080" when mPort is 8080.
		if (URL == null) {
			if (mPort != 80) {
				URL = mHost + ":" + mPort;
			} else {
				URL = mHost;
			}
		} else if (!URL.toLowerCase().startsWith("http")) {
			// For example, "a.jpg" and "/a.jpg" both become mHost + "/a.jpg" on port 80, so only
			// one slash is ever inserted.
			if (URL.startsWith("/")) {
				if (mPort != 80) {
					URL = mHost + ":" + mPort + URL;
				} else {
					URL = mHost + URL;
				}
			} else {
				if (mPort != 80) {
					URL = mHost + ":" + mPort + "/" + URL;
				} else {
					URL = mHost + "/" + URL;
				}
			}
		}
		return URL;
	}
}
