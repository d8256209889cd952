/*
 * Payment outcome carried in Message.obj from the Alipay methods of PayUtils to PayUtils.result.
 */
package com.velnoren.base.pay;

public class PayInfo{

	public int type;//类型
	public String orderID;//订单id
	public String result;//支付结果
	public String token;
	public String cashMoney;
	public int number;
}
