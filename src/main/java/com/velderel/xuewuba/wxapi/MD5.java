package com.velderel.xuewuba.wxapi;

import java.security.MessageDigest;

/**
 * MD5 of the WeChat pay signatures.
 */
public class MD5 {

	/** The MD5 digest of buffer as 32 lower-case hex digits, or null if MD5 is not available. */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder sb = new StringBuilder();
			for (byte b : md) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
