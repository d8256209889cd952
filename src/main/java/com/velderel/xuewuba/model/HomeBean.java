/*
 * One carousel picture, held as a single public image-address field.
 */
package com.velderel.xuewuba.model;

/**
 * 轮播图片
 */
public class HomeBean {
	public String imgurl;
}
