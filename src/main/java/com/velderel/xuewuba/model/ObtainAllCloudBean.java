/*
 * Wraps one list of AllCloudBean, reachable through the public field and through its accessors.
 */
package com.velderel.xuewuba.model;

import java.util.List;

public class ObtainAllCloudBean {
    public List<AllCloudBean> allCloudBean;

    public List<AllCloudBean> getAllCloudBean() {
        return allCloudBean;
    }

    public void setAllCloudBean(List<AllCloudBean> allCloudBean) {
        this.allCloudBean = allCloudBean;
    }
}
