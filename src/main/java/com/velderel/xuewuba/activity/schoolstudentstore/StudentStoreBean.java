/*
 * Holds one student shop as the server sends it, plus the shop's goods list. Every field is kept
 * as text, including the counts and the status. Only storeId and storeLogo can be changed after
 * parsing.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import java.util.List;

/**
 * 同学店店铺
 */
public class StudentStoreBean {

    /**
     * storeId and id are separate fields, and nothing in this class ties one to the other.
     */
    private String storeId;
    private String id;
    private String storeName;
    private String storeLogo;
    private String notice;//店铺公告
    private String storeClassId;
    /**
     * Counts are strings, so they need parsing before any arithmetic.
     */
    private String goodsCount;
    private String favoriteCount;
    private String schoolName;
    private String buildingName;
    private String memberId;//店主
    private String telephone;
    /**
     * Kept as text, so a check must compare strings, for example "2" for open, not the int 2.
     */
    private String storeStatus;//1审核中 2营业 3违规关闭 4暂停营业 -1审核被拒
    private String shopUserId;
    private List<StudentStoreGoodsBean> goodList;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getId() {
        return id;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getNotice() {
        return notice;
    }

    public String getStoreClassId() {
        return storeClassId;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getStoreStatus() {
        return storeStatus;
    }

    public String getShopUserId() {
        return shopUserId;
    }

    public List<StudentStoreGoodsBean> getGoodList() {
        return goodList;
    }
}
