/*
 * Adds three public string fields to those of RegisterSuccessBean and has no logic of its own.
 */
package com.velderel.xuewuba.model;

/**
 * 会员信息（登录返回、联系人、他人资料）：RegisterSuccessBean 的字段，加上店铺标志和联系人 id
 */
public class UserBean extends RegisterSuccessBean {
    public String isStore;
    public String isShopUser;
    public String contactMemberId;
}
