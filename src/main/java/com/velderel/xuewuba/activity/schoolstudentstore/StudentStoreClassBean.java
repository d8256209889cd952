/*
 * A shop or goods category with a display name, nested child categories and a check flag for
 * selection lists.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import java.util.List;

/**
 * 店铺/商品类别
 */
public class StudentStoreClassBean {

    private String id;
    private String className;
    private List<StudentStoreClassBean> childList;
    /**
     * Set by the caller. The category select list shown here hides its tick whatever this holds.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
