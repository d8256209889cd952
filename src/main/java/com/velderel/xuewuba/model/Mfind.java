/*
 * Plain holder of one home-feed item. Every field, including the counts and the money reward, is a
 * public string, and sourceType tells which kind of item it is.
 */
package com.velderel.xuewuba.model;

/**
 * 首页动态：sourceType 1-4 顺路订单（打印、带饭、快递、其它），5 二手市场，6 找帮手
 */
public class Mfind {
	public String id;
	public String sourceType;
	public String orderNo;
	public String title;
	public String nickName;
	public String schoolName;
	public String headPic;
	public String content;
	public String applyNum;
	public String share;
	public String praise;
	public String replies;
	public String pic;
	public String moneyReward;
}
