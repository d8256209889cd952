/*
 * Read-only holder with a single getter for the new head picture.
 */
package com.velderel.xuewuba.model;

/**
 * 上传头像后返回的会员信息
 */
public class UpdateUserInfo {
    private String headPic;

    public String getHeadPic() {
        return headPic;
    }
}
