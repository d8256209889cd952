package com.velderel.xuewuba.activity.schoolstudentstore;

/**
 * One area of the shop's area list (member/appAreaData.htm): level 1 a province, level 2 a city.
 */
public class AreaBean {
	private int id;
	private String areaName;
	private int level;

	public int getId() {
		return id;
	}

	public String getAreaName() {
		return areaName;
	}

	public int getLevel() {
		return level;
	}
}
