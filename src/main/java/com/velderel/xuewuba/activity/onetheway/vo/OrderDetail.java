package com.velderel.xuewuba.activity.onetheway.vo;

import java.io.Serializable;

/**
 * 食堂订单详情：one food of a food order, with the merchant it comes from.
 */
public class OrderDetail implements Serializable {
	private int formMerchantId;// 商家ID
	private String formMerchantName;// 商家名
	private String foodName;// 菜名
	private int foodQuantity;// 数量
	private float foodPrice;// 单价

	public int getFormMerchantId() {
		return formMerchantId;
	}

	public String getFormMerchantName() {
		return formMerchantName;
	}

	public String getFoodName() {
		return foodName;
	}

	public int getFoodQuantity() {
		return foodQuantity;
	}

	public float getFoodPrice() {
		return foodPrice;
	}
}
