/*
 * Plain holder for one payment account record: bank name, code, abbreviation, address and number,
 * other-account fields, payment type, owner and member ids, status, version and audit fields.
 */
package com.velderel.xuewuba.aboutmoney;

//我的帐户的bean
public class MyAccountBean {
	public String   otherAccount;
	public String   bankAddress;
	public String   bankName;
	public String statusView;
	public String createUser;
	public String createTime;
	public String obligatePhone;
	public String   bankAbbr;
	public String   id;
	public String paymentType;
	public String name;
	public String bankCode;
	public String bankNum;
	public String   version;
	public String paymentTypeName;
	public String   memberId;
	public String   status;
	public String updateUser;
	public String otherName;
	public String   updateTime;
}
