/*
 * Carries one shopping cart entry as public fields, almost all strings; implementing Serializable
 * lets whole instances be written with Java serialization, for example as Intent extras.
 */
package com.velderel.xuewuba.activity.cloudprint;

/*
 * 购物车列表对象*/
public class ShopingCarBean implements java.io.Serializable {
	public String createTime;
	public String createUser;
	public String id;
	public String memberId;
	/**
	 * The only numeric field, so an unset value reads as 0 rather than null.
	 */
	public int fileType;
	public String productId;
	public String num;
	public String status;
	public String statusView;
	public String updateTime;
	public String updateUser;
	public String version;
	public String name;//商品名称
	public String cartType;
	public String price;
	public String filePath;
	public String color;
	public String linecloudtype;
	public String lineeachprice;
	public String linenum;
	public String lineposion;
	public String lineprice;
	public String lineprinttype;
	public String linesingleprice;
	public String linesuoyin;
	public String linetype;
	public String linetypename;
	public String pageNumber;
	public String lineeapagenumer;
	public String lineguosuo;

}
