/*
 * Read-only holder of a placed order; its three fields have getters only, and the getter for
 * orderNo is named getorderNo.
 */
package com.velderel.xuewuba.model;

/**
 * 下单成功后服务器返回的订单（obj）：订单号、订单id、配送方式
 */
public class OrderBean {

	private String orderNo;
	private String id;
	private String sendType;

	public String getorderNo() {
		return orderNo;
	}

	public String getId() {
		return id;
	}

	public String getSendType() {
		return sendType;
	}
}
