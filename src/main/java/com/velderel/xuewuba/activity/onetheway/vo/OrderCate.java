/*
 * Adds the product id to the Cate fields for one cart row.
 */
package com.velderel.xuewuba.activity.onetheway.vo;

/**
 * 购物车里的一项（cart/appObtainMyCarts 的行）：商品id和数量，以及商品本身的名称、价格
 */
public class OrderCate extends Cate {

	private int productId;

	public int getProductId() {
		return productId;
	}
}
