package com.velderel.xuewuba.activity.onetheway.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 食堂楼宇：a canteen building with its windows (food merchants).
 */
public class Building implements Serializable {
	private int id;
	private String buildingName;
	private List<Seller> windowDatas;// 窗口（商家）

	public int getId() {
		return id;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public List<Seller> getWindowDatas() {
		return windowDatas;
	}
}
