/*
 * Three public static string ids, each initially empty, readable and writable from any class.
 */
package com.velderel.xuewuba;

public class contastid {

	public static String groupid = "";
	public static String targetuser = "";
	public static String discussgroupid = "";

}
