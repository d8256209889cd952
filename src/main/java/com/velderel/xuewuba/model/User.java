package com.velderel.xuewuba.model;

/**
 * 当前登录的用户
 */
public class User {
}
