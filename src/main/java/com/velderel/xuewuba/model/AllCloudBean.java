package com.velderel.xuewuba.model;

/**
 * One cloud disk of the user (member/appObtainAllCloudDish): the id of its root folder and its name.
 */
public class AllCloudBean {
    public String id;
    public String name;
}
