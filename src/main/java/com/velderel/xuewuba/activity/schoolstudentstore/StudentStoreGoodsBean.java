/*
 * A serializable holder for one goods item of a student shop. Prices, stock, status and photo
 * paths are kept as text for display, alongside the shop's logo, owner and phone. Only goodsStatus
 * and goodsNum can change after parsing. goodsNum is the one int field, and it counts this item in
 * a cart.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import java.io.Serializable;

/**
 * 同学店商品（价格、库存都是字符串，直接显示）
 */
public class StudentStoreGoodsBean implements Serializable {

    private String goodsId;
    private String goodsName;
    /**
     * Both prices are strings, so any sum needs parsing first. For example, 2 items at "3.5" give
     * 2 × 3.5 = 7.0.
     */
    private String storePrice;//售价
    private String goodsPrice;//原价
    private String goodsDetails;
    private String goodsInventory;//库存
    /**
     * Status is text, so compare it with string values such as "0" for on sale.
     */
    private String goodsStatus;//0上架 -1/1下架 -2违规下架
    private String goodsMainPhotoPath;
    private String goodsMainPhotoPath_small;
    private String goodsPhototsPaths;
    private String goodsPhototsIds;
    private String goodsImage;
    private String goodsSalenum;
    private String goodsEvaluateNum;
    private String storeLogo;
    private String storeOwer;
    private String storeTelephone;
    private String memberId;
    /**
     * Stays 0 until setGoodsNum is called.
     */
    private int goodsNum;//购物车中的数量

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getStorePrice() {
        return storePrice;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsDetails() {
        return goodsDetails;
    }

    public String getGoodsInventory() {
        return goodsInventory;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getGoodsMainPhotoPath() {
        return goodsMainPhotoPath;
    }

    public String getGoodsMainPhotoPath_small() {
        return goodsMainPhotoPath_small;
    }

    public String getGoodsPhototsPaths() {
        return goodsPhototsPaths;
    }

    public String getGoodsPhototsIds() {
        return goodsPhototsIds;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsSalenum() {
        return goodsSalenum;
    }

    public String getGoodsEvaluateNum() {
        return goodsEvaluateNum;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getStoreOwer() {
        return storeOwer;
    }

    public String getStoreTelephone() {
        return storeTelephone;
    }

    public String getMemberId() {
        return memberId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }
}
