/*
 * Exposes only the business licence picture, through a getter and no setter.
 */
package com.velderel.xuewuba.model;

/**
 * 商家信息
 */
public class BusinessBean {
    private String businessLicensePic;

    public String getBusinessLicensePic() {
        return businessLicensePic;
    }
}
