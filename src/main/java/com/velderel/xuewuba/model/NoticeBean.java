/*
 * Holds one notice record as a mutable bean, with one setter and one getter per private field and
 * no checks, conversion or side effects. Nothing is computed or kept in step between fields, so
 * callers may fill and read them in any order. A field that was never set keeps the Java default:
 * 0 for the ints and null for the strings and the list. equals and hashCode are those of Object,
 * so two beans with equal fields still compare unequal.
 */
package com.velderel.xuewuba.model;

import java.util.List;

/**
 * No constructor is declared, so the compiler supplies the public no-argument one, and a new
 * instance starts with every int at 0 and every reference at null.
 */
public class NoticeBean {

    /**
     * Times are kept as raw strings and never parsed here, so their format is whatever the caller
     * stored, and sorting them compares characters rather than instants.
     */
    private String createTime;
    private String createUser;
    private String effectTime;
    /**
     * id and noticeId are two independent ints; setting one leaves the other unchanged, and both
     * read 0 until set, which cannot be told apart from a stored 0.
     */
    private int id;
    private String isPublishView;
    /**
     * isRecordRead, isToAll and isTop accept any int; nothing here limits them to 0 and 1 or ties
     * them to string fields such as isTopView.
     */
    private int isRecordRead;
    private int isToAll;
    private int isTop;
    private String isTopView;
    private int noticeId;
    private int noticeMode;
    private String noticeModeView;
    private int organId;
    private String publishOrganName;
    private String publishTime;
    private String publishUserName;
    private int status;
    private String statusView;
    private String title;
    private String type;
    private String typeView;
    private String updateTime;
    private String updateUser;
    private int userId;
    private int version;
    /**
     * The wildcard lets the setter take a list of any element type, but callers can read elements
     * only as Object and can add nothing but null through it.
     */
    private List<?> noticeUserIds;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setEffectTime(String effectTime) {
        this.effectTime = effectTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPublishView(String isPublishView) {
        this.isPublishView = isPublishView;
    }

    public void setIsRecordRead(int isRecordRead) {
        this.isRecordRead = isRecordRead;
    }

    public void setIsToAll(int isToAll) {
        this.isToAll = isToAll;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setIsTopView(String isTopView) {
        this.isTopView = isTopView;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public void setNoticeMode(int noticeMode) {
        this.noticeMode = noticeMode;
    }

    public void setNoticeModeView(String noticeModeView) {
        this.noticeModeView = noticeModeView;
    }

    public void setOrganId(int organId) {
        this.organId = organId;
    }

    public void setPublishOrganName(String publishOrganName) {
        this.publishOrganName = publishOrganName;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setPublishUserName(String publishUserName) {
        this.publishUserName = publishUserName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusView(String statusView) {
        this.statusView = statusView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeView(String typeView) {
        this.typeView = typeView;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes made through either
     * reference show up in both; null is accepted and returned as is.
     */
    public void setNoticeUserIds(List<?> noticeUserIds) {
        this.noticeUserIds = noticeUserIds;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getEffectTime() {
        return effectTime;
    }

    public int getId() {
        return id;
    }

    public String getIsPublishView() {
        return isPublishView;
    }

    public int getIsRecordRead() {
        return isRecordRead;
    }

    public int getIsToAll() {
        return isToAll;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getIsTopView() {
        return isTopView;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public int getNoticeMode() {
        return noticeMode;
    }

    public String getNoticeModeView() {
        return noticeModeView;
    }

    public int getOrganId() {
        return organId;
    }

    public String getPublishOrganName() {
        return publishOrganName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPublishUserName() {
        return publishUserName;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusView() {
        return statusView;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTypeView() {
        return typeView;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public int getUserId() {
        return userId;
    }

    public int getVersion() {
        return version;
    }

    public List<?> getNoticeUserIds() {
        return noticeUserIds;
    }
}
