/*
 * One shop's cart: the shop, its goods with their quantities, and totals. Callers must keep the
 * totals in step with the goods list through the setters.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import java.util.List;

/**
 * 一个店铺的购物车（以json存在偏好设置jsonStudentStoreShoppingcar+storeId中）
 */
public class StudentStoreShoppingcarBean {

    private StudentStoreBean store;
    private List<StudentStoreGoodsBean> child;
    /**
     * Not computed from child. It holds whatever the caller last set, for example 3 after adding
     * items of 1 and 2.
     */
    private int goodsNum;//商品总件数
    private double totalPrice;
    private boolean checked;

    public StudentStoreBean getStore() {
        return store;
    }

    public void setStore(StudentStoreBean store) {
        this.store = store;
    }

    /**
     * Returns null instead of throwing when no shop is set.
     */
    public String getStorename() {
        return store == null ? null : store.getStoreName();
    }

    public List<StudentStoreGoodsBean> getChild() {
        return child;
    }

    public void setChild(List<StudentStoreGoodsBean> child) {
        this.child = child;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public boolean isChecked() {
        return checked;
    }
}
