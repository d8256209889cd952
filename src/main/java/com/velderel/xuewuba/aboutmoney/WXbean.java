/*
 * Public holder of an order id and a title, with no validation.
 */
package com.velderel.xuewuba.aboutmoney;

public class WXbean {

	public String orderId;// 订单号;
	public String title;

}
