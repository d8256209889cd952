package com.velderel.xuewuba.activity.onetheway.vo;

import java.io.Serializable;

/**
 * 学校楼宇：one building of a school, used as the destination filter of the errand board and as
 * the express pick-up stations.
 */
public class Address implements Serializable {
	private Integer id;// 楼宇ID
	private String buildingName;// 楼宇名
	private int buildingType;// 楼宇类型 1-5

	public Integer getId() {
		return id;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public int getBuildingType() {
		return buildingType;
	}
}
