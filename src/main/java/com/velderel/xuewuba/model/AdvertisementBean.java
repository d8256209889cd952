/*
 * Read-only carousel ad with two getters; no code in this class assigns either field.
 */
package com.velderel.xuewuba.model;

/**
 * 首页轮播广告：adPic 可为逗号分隔的多张图片，link 为点击打开的网页
 */
public class AdvertisementBean {
	private String adPic;
	private String link;

	public String getAdPic() {
		return adPic;
	}

	public String getLink() {
		return link;
	}
}
