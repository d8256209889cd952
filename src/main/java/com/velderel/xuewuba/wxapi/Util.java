/*
 * Sends a string as a UTF-8 POST body with HttpURLConnection and reads the whole reply into a byte
 * array. Any exception gives null, and the finally block closes both streams and disconnects
 * whatever was opened.
 */
package com.velderel.xuewuba.wxapi;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP helper of the WeChat prepay request.
 */
public class Util {

	/** POSTs entity (UTF-8) to url and returns the reply body, or null on any failure. */
	public static byte[] httpPost(String url, String entity) {
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			out = conn.getOutputStream();
			out.write(entity.getBytes("UTF-8"));
			out.close();
			in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at end of stream, and never 0 for a non-empty buffer, so > 0 ends
			// the loop only at the end.
			for (int n; (n = in.read(buf)) > 0; ) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			// Closing an already closed stream has no effect under Closeable; these calls cover
			// exits through an exception.
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			// ignored
		}
	}
}
