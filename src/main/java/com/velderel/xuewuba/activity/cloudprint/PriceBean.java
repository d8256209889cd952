/*
 * Holds one print price option as plain string fields; ShoppingAdapter shows its
 * printTypeDetailName, printPrice and, when enabled, sketch.
 */
package com.velderel.xuewuba.activity.cloudprint;

/*打印价格，及相关信息集合*/
public class PriceBean {
	public String createTime;
	public String createUser;
	public String id;
	public String isshield;
	public String merchantId;
	/**
	 * Displayed with "元/面" appended by ShoppingAdapter.
	 */
	public String printPrice;
	public String printType;
	public String printTypeDetail;
	public String printTypeDetailName;
	public String printTypeName;
	public String rolePushIdStr;
	public String sheetNumber;
	public String sketch;
	public String sortNo;
	public String status;
	public String statusView;
	public String updateTime;
	public String updateUser;
	public String version;
	public String company;
}
