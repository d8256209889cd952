/*
 * Reply envelope with code, msg, status and payload fields; totalNum stays at Total_Num_Invalid,
 * -1, until something sets it.
 */
package com.velnoren.base.http.model;

public class GsonObjModel<T> {
	 
	public static int Total_Num_Invalid = -1;
	
	public T obj ;
	public String code;
	public String msg;
	public String status;
	public int totalNum = Total_Num_Invalid;
	public T contents;

}
