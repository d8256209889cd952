/*
 * A serializable holder for one food merchant: its id, name, intro, head picture and business
 * time, the school and building it belongs to by id and name, and the list of Cate entries it
 * offers. It has only plain getters and setters with no checks, so until a setter runs the id
 * fields read as 0 and the string fields and the list read as null.
 */
package com.velderel.xuewuba.activity.onetheway.vo;

import java.io.Serializable;
import java.util.List;

public class Seller implements Serializable {
    private int schoolId;
    private int buildingId;
    private int foodMerchantId;
    private String schoolName;
    private String buildingName;
    private String foodMerchantName;
    private String foodMerchantIntro; //商家介绍
    private String foodMerchantHeadPic;
    private String foodMerchantBusinessTime;

    /**
     * The setter keeps the reference it is given, so getFoodList returns that same list object and
     * changes made through either side are seen by both.
     */
    private List<Cate> foodList;

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public int getFoodMerchantId() {
        return foodMerchantId;
    }

    public void setFoodMerchantId(int foodMerchantId) {
        this.foodMerchantId = foodMerchantId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getFoodMerchantName() {
        return foodMerchantName;
    }

    public void setFoodMerchantName(String foodMerchantName) {
        this.foodMerchantName = foodMerchantName;
    }

    public String getFoodMerchantIntro() {
        return foodMerchantIntro;
    }

    public void setFoodMerchantIntro(String foodMerchantIntro) {
        this.foodMerchantIntro = foodMerchantIntro;
    }

    public String getFoodMerchantHeadPic() {
        return foodMerchantHeadPic;
    }

    public void setFoodMerchantHeadPic(String foodMerchantHeadPic) {
        this.foodMerchantHeadPic = foodMerchantHeadPic;
    }

    public String getFoodMerchantBusinessTime() {
        return foodMerchantBusinessTime;
    }

    public void setFoodMerchantBusinessTime(String foodMerchantBusinessTime) {
        this.foodMerchantBusinessTime = foodMerchantBusinessTime;
    }

    public List<Cate> getFoodList() {
        return foodList;
    }

    public void setFoodList(List<Cate> foodList) {
        this.foodList = foodList;
    }

}
