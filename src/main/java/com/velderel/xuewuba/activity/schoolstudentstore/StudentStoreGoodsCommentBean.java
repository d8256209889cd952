/*
 * Holds one record of String fields with a plain getter and setter for each; nothing is computed
 * or checked, and every field stays null until its setter runs.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

public class StudentStoreGoodsCommentBean {
    /**
     * Every field is a String, so any numeric, date or flag meaning must be parsed by whoever
     * reads it.
     */
    private String orderId;

    private String evaluateAddTime;

    private String evaluateGoodsId;

    private String evaluateGoodsName;

    private String evaluateType;

    /**
     * The buyer and seller values sit in separate fields, and nothing here links or compares them.
     */
    private String evaluateBuyerVal;

    /**
     * The description, service and ship values are three independent strings; no total or average
     * is kept.
     */
    private String descriptionEvaluate;

    private String serviceEvaluate;

    private String shipEvaluate;

    private String evaluateSellerVal;

    private String evaluateInfo;

    private String evaluateUserId;

    private String evaluateUserName;

    private String evaluateSellerUserId;

    private String evaluateSellerUserName;

    /**
     * Like evaluateAddTime, this time is stored as text, so ordering or formatting it is left to
     * the caller.
     */
    private String evaluateSellerTime;

    private String evaluateSellerInfo;

    /**
     * Any string is accepted here; the class defines no allowed status values.
     */
    private String evaluateStatus;

    private String evaluateAdminInfo;

    private String evaluateUserSex;

    private String evaluateUserSchoolId;

    private String evaluateUserSchoolName;

    /**
     * Returns the stored reference as is, so it is null if setOrderId was never called.
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * Stores the argument without checking it; passing null clears the value.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEvaluateAddTime() {
        return evaluateAddTime;
    }

    public void setEvaluateAddTime(String evaluateAddTime) {
        this.evaluateAddTime = evaluateAddTime;
    }

    public String getEvaluateGoodsId() {
        return evaluateGoodsId;
    }

    public void setEvaluateGoodsId(String evaluateGoodsId) {
        this.evaluateGoodsId = evaluateGoodsId;
    }

    public String getEvaluateGoodsName() {
        return evaluateGoodsName;
    }

    public void setEvaluateGoodsName(String evaluateGoodsName) {
        this.evaluateGoodsName = evaluateGoodsName;
    }

    public String getEvaluateType() {
        return evaluateType;
    }

    public void setEvaluateType(String evaluateType) {
        this.evaluateType = evaluateType;
    }

    public String getEvaluateBuyerVal() {
        return evaluateBuyerVal;
    }

    public void setEvaluateBuyerVal(String evaluateBuyerVal) {
        this.evaluateBuyerVal = evaluateBuyerVal;
    }

    public String getDescriptionEvaluate() {
        return descriptionEvaluate;
    }

    public void setDescriptionEvaluate(String descriptionEvaluate) {
        this.descriptionEvaluate = descriptionEvaluate;
    }

    public String getServiceEvaluate() {
        return serviceEvaluate;
    }

    public void setServiceEvaluate(String serviceEvaluate) {
        this.serviceEvaluate = serviceEvaluate;
    }

    public String getShipEvaluate() {
        return shipEvaluate;
    }

    public void setShipEvaluate(String shipEvaluate) {
        this.shipEvaluate = shipEvaluate;
    }

    public String getEvaluateSellerVal() {
        return evaluateSellerVal;
    }

    public void setEvaluateSellerVal(String evaluateSellerVal) {
        this.evaluateSellerVal = evaluateSellerVal;
    }

    public String getEvaluateInfo() {
        return evaluateInfo;
    }

    public void setEvaluateInfo(String evaluateInfo) {
        this.evaluateInfo = evaluateInfo;
    }

    public String getEvaluateUserId() {
        return evaluateUserId;
    }

    public void setEvaluateUserId(String evaluateUserId) {
        this.evaluateUserId = evaluateUserId;
    }

    public String getEvaluateUserName() {
        return evaluateUserName;
    }

    public void setEvaluateUserName(String evaluateUserName) {
        this.evaluateUserName = evaluateUserName;
    }

    public String getEvaluateSellerUserId() {
        return evaluateSellerUserId;
    }

    public void setEvaluateSellerUserId(String evaluateSellerUserId) {
        this.evaluateSellerUserId = evaluateSellerUserId;
    }

    public String getEvaluateSellerUserName() {
        return evaluateSellerUserName;
    }

    public void setEvaluateSellerUserName(String evaluateSellerUserName) {
        this.evaluateSellerUserName = evaluateSellerUserName;
    }

    public String getEvaluateSellerTime() {
        return evaluateSellerTime;
    }

    public void setEvaluateSellerTime(String evaluateSellerTime) {
        this.evaluateSellerTime = evaluateSellerTime;
    }

    public String getEvaluateSellerInfo() {
        return evaluateSellerInfo;
    }

    public void setEvaluateSellerInfo(String evaluateSellerInfo) {
        this.evaluateSellerInfo = evaluateSellerInfo;
    }

    /**
     * No default is applied, so callers must handle null when reading the status.
     */
    public String getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(String evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public String getEvaluateAdminInfo() {
        return evaluateAdminInfo;
    }

    public void setEvaluateAdminInfo(String evaluateAdminInfo) {
        this.evaluateAdminInfo = evaluateAdminInfo;
    }

    public String getEvaluateUserSex() {
        return evaluateUserSex;
    }

    public void setEvaluateUserSex(String evaluateUserSex) {
        this.evaluateUserSex = evaluateUserSex;
    }

    public String getEvaluateUserSchoolId() {
        return evaluateUserSchoolId;
    }

    public void setEvaluateUserSchoolId(String evaluateUserSchoolId) {
        this.evaluateUserSchoolId = evaluateUserSchoolId;
    }

    public String getEvaluateUserSchoolName() {
        return evaluateUserSchoolName;
    }

    /**
     * Like every setter here, it has no side effects on the other fields.
     */
    public void setEvaluateUserSchoolName(String evaluateUserSchoolName) {
        this.evaluateUserSchoolName = evaluateUserSchoolName;
    }
}
