/*
 * A serializable bean for one food item on sale at a school and building, with its merchant,
 * category, price, stock and several status codes. It holds only fields and plain accessors. Its
 * primitive fields start at 0, and for some of the codes 0 is itself a meaningful state.
 */
package com.velderel.xuewuba.activity.onetheway.vo;

import java.io.Serializable;

public class Cate implements Serializable{

	/**
	 * id
	 * 
	 */
	private int id;
	/**
	 * Stored as text, so sorting by it is lexical: "10" comes before "9" unless the values share a
	 * width.
	 */
	private String sortNum;                //排序
	private String schoolName;			  //学校名字	
	private String buildingCode;          // 楼宇编码
	private String statusView;            // 信息状态描述
	/**
	 * The default of 0 matches none of the listed codes 1 to 3.
	 */
	private int num;                      // 展示状态编码:  1正常无货，2正常有货，3是不展示。      
	private String schoolCode;             // 学校编码
	/**
	 * A Cate that was never set reads 0 here, which is the off-shelf value.
	 */
	private int status;         		//信息状态编码：1上架，0下架	
	private int saleNum;				//销售值
	private int foodMerchantId;                     //商家id
	private String foodMerchantName;				//商家名称
	private String foodTypeName;               		//分类名字
	/**
	 * An int here, while Order holds school and building IDs as Long.
	 */
	private int schoolId ;					    //所属学校's id
	private String foodName;                   		//商品名字
	private String foodImg ;                   		//商品显示图 url
	private int buildingId;                    		//所属楼宇id
	private String foodTypeCode;              		//商品分类 编码
	/**
	 * A float, so a price such as 0.1 is held only approximately, and summing many prices carries
	 * that error.
	 */
	private float foodPrice ;                  		//商品售价
	/**
	 * Kept separate from isSellOut and num. Nothing in this class keeps the three in step, so
	 * setting the stock to 0 leaves isSellOut as it was.
	 */
	private int foodStorage ;                  		//商品库存
	/**
	 * Defaults to 0, which by the code above means sold out, until it is set to 1.
	 */
	private int isSellOut ;                    		//上架时，默认1,表示没卖完。否则为0，表示卖完了
	
	
	
	
	public int getSaleNum() {
		return saleNum;
	}
	public void setSaleNum(int saleNum) {
		this.saleNum = saleNum;
	}
	public int getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public float getFoodPrice() {
		return foodPrice;
	}
	public void setFoodPrice(float foodPrice) {
		this.foodPrice = foodPrice;
	}
	public int getFoodStorage() {
		return foodStorage;
	}
	public void setFoodStorage(int foodStorage) {
		this.foodStorage = foodStorage;
	}
	public int getIsSellOut() {
		return isSellOut;
	}
	public void setIsSellOut(int isSellOut) {
		this.isSellOut = isSellOut;
	}
	public int getFoodMerchantId() {
		return foodMerchantId;
	}
	public void setFoodMerchantId(int foodMerchantId) {
		this.foodMerchantId = foodMerchantId;
	}
	public int getBuildingId() {
		return buildingId;
	}
	public void setBuildingId(int buildingId) {
		this.buildingId = buildingId;
	}
	public String getFoodTypeCode() {
		return foodTypeCode;
	}
	public void setFoodTypeCode(String foodTypeCode) {
		this.foodTypeCode = foodTypeCode;
	}
	public String getFoodName() {
		return foodName;
	}
	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}
	public String getFoodImg() {
		return foodImg;
	}
	public void setFoodImg(String foodImg) {
		this.foodImg = foodImg;
	}
	public String getSortNum() {
		return sortNum;
	}
	public void setSortNum(String sortNum) {
		this.sortNum = sortNum;
	}
	public String getBuildingCode() {
		return buildingCode;
	}
	public void setBuildingCode(String buildingCode) {
		this.buildingCode = buildingCode;
	}
	public String getSchoolCode() {
		return schoolCode;
	}
	public void setSchoolCode(String schoolCode) {
		this.schoolCode = schoolCode;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getFoodTypeName() {
		return foodTypeName;
	}
	public void setFoodTypeName(String foodTypeName) {
		this.foodTypeName = foodTypeName;
	}
	public String getFoodMerchantName() {
		return foodMerchantName;
	}
	public void setFoodMerchantName(String foodMerchantName) {
		this.foodMerchantName = foodMerchantName;
	}
	public String getStatusView() {
		return statusView;
	}
	public void setStatusView(String statusView) {
		this.statusView = statusView;
	}
	/**
	 * Returns the display-state code held in num, not a count.
	 */
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
	
	
}
