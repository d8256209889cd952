/*
 * Gson-style holder for an address list response: a result code and message plus a list of address
 * records. Each record is Serializable, so one can travel in an Intent extra.
 */
package com.velderel.xuewuba.addressmanage;

import java.util.List;

public class addressmianbean {
	public String code;
	public String msg;
	
	public List<AllAddressBean> obj;
	
	public static class AllAddressBean implements java.io.Serializable{
		public String status;
		public String statusView;
		public String updateUser;
		public String createUser;
		public String createTime;
		public String updateTime;
		public int id;
		public String obligatePhone;
		public String post;
		public String cityName;
		public String cityCode;
		public String recipients;
		public String address;
		public String schoolName;
		public String schoolId; 
		public String buildingId;
		public String buildingName; 
		public String isdefault;
		public String version;
	}
	
}
