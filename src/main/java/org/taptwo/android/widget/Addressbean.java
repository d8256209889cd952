/*
 * Plain data holder whose public fields describe an address or building record; it has no
 * behaviour.
 */
package org.taptwo.android.widget;

import java.util.List;

public class Addressbean {
	public String id,sysCode,code,parentCode,type,name,address,phone,fax,status,orderNo,version,
	 updateUser,updateTime,createUser,createTime,_parentId,schoolId,schoolName,statusView,typeView,buildingName,managerUserId,managerUserLoginName,userNames,userLoginNames,superManagerUserId,superManagerUserLoginName,superManagerUserName;
	public List<String>userIds,posts;
	/**
	 * Starts false; buildingType starts at 0 and both lists at null.
	 */
	public boolean isChecked = false;
	public int buildingType;
}
