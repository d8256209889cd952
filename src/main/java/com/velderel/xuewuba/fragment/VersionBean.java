/*
 * Holds one version record parsed into GsonObjModel; getVersion uses only the getters for name,
 * remark and url.
 */
package com.velderel.xuewuba.fragment;

public class VersionBean {
	public String id;
	public String appType;
	public String versionCode;
	public String versionName;
	public String remark;
	public String url;
	public String updateUser;
	public String updateTime;

	public String getVersionName() {
		return versionName;
	}

	public String getRemark() {
		return remark;
	}

	public String getUrl() {
		return url;
	}
}
