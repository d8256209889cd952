/*
 * Models one record together with a message text and an integer code, as plain mutable fields with
 * matching getters and setters. The outer class carries msg, code and a single nested ObjBean.
 * ObjBean carries the record's own values: counters and flag-like ints, strings, untyped Object
 * values and two untyped lists. No method computes, checks or converts anything; each getter
 * returns its field as last stored and each setter overwrites it. Calls can therefore come in any
 * order, and a field that was never set reads as null or 0.
 */
package com.velderel.xuewuba;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with msg and obj null
 * and code 0 until the setters run. A reader must handle a null obj before calling into ObjBean.
 */
public class ChatLVAdapterEntity {

    private String msg;
    /**
     * Holds one ObjBean, not a list. Compare FindHelperEntity1, whose obj is a list of its own
     * ObjBean type.
     */
    private ObjBean obj;
    /**
     * Plain int, so a code that was never set cannot be told apart from a code of 0.
     */
    private int code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Declared static, so an ObjBean can be created and used on its own, without an enclosing
     * ChatLVAdapterEntity, and it keeps no link back to the outer object. Its fields are
     * independent of one another: nothing here keeps applyNum in step with subSeekHelperList, or
     * replies in step with any list size.
     */
    public static class ObjBean {

        /**
         * _parentId and the other Object-typed fields accept any value, so code that reads them
         * must test the runtime type before casting. A wrong cast fails with ClassCastException at
         * the reader, not in this class.
         */
        private Object _parentId;
        /**
         * The int fields, including every is-prefixed one, hold raw numbers. This class enforces
         * no range or meaning on them, and each starts at 0 when never set.
         */
        private int applyNum;
        private int attestation;
        private String content;
        private String contentClassify;
        /**
         * publishTime and convertPublishTime are separate String fields; setting one never updates
         * the other, so a caller that changes one must set both itself.
         */
        private String convertPublishTime;
        private Object createTime;
        private Object createUser;
        /**
         * currentPrice, originalPrice and transactionPrice are all typed Object, so no arithmetic
         * or comparison between them is possible without first checking and casting each value.
         */
        private Object currentPrice;
        private int evaluatePercentage;
        private int id;
        private int isAnonymous;
        private int isApply;
        private int isBidPrice;
        private int isShield;
        private int isStandTreat;
        private Object memberHeadPic;
        private int memberId;
        private String memberMobile;
        private String memberNickName;
        private int memberSchoolId;
        private int memberSex;
        private Object msgAcceptMemberId;
        private int msgReadStatus;
        private String obligatePhone;
        private Object originalPrice;
        private int parentReadStatus;
        private Object pic;
        private int praise;
        private String publishTime;
        private int replies;
        private int requesterGradeType;
        private int schoolId;
        private int share;
        private int status;
        private String statusView;
        /**
         * token and the other String fields start as null, not as an empty string, when their
         * setters have not run.
         */
        private String token;
        private Object transactionPrice;
        private Object updateTime;
        private Object updateUser;
        private int version;
        private int workerGradeType;
        /**
         * Both lists use the wildcard List<?>, so elements come back as Object, and nothing but
         * null can be added through this type. Either list is null until its setter runs.
         */
        private List<?> informRecords;
        private List<?> subSeekHelperList;

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public int getIsShield() {
            return isShield;
        }

        public void setIsShield(int isShield) {
            this.isShield = isShield;
        }

        public int getParentReadStatus() {
            return parentReadStatus;
        }

        public void setParentReadStatus(int parentReadStatus) {
            this.parentReadStatus = parentReadStatus;
        }

        public int getIsAnonymous() {
            return isAnonymous;
        }

        public void setIsAnonymous(int isAnonymous) {
            this.isAnonymous = isAnonymous;
        }

        public Object getTransactionPrice() {
            return transactionPrice;
        }

        public void setTransactionPrice(Object transactionPrice) {
            this.transactionPrice = transactionPrice;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public Object getMemberHeadPic() {
            return memberHeadPic;
        }

        public void setMemberHeadPic(Object memberHeadPic) {
            this.memberHeadPic = memberHeadPic;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getConvertPublishTime() {
            return convertPublishTime;
        }

        public void setConvertPublishTime(String convertPublishTime) {
            this.convertPublishTime = convertPublishTime;
        }

        public String getMemberMobile() {
            return memberMobile;
        }

        public void setMemberMobile(String memberMobile) {
            this.memberMobile = memberMobile;
        }

        public Object getMsgAcceptMemberId() {
            return msgAcceptMemberId;
        }

        public void setMsgAcceptMemberId(Object msgAcceptMemberId) {
            this.msgAcceptMemberId = msgAcceptMemberId;
        }

        public int getWorkerGradeType() {
            return workerGradeType;
        }

        public void setWorkerGradeType(int workerGradeType) {
            this.workerGradeType = workerGradeType;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusView() {
            return statusView;
        }

        public void setStatusView(String statusView) {
            this.statusView = statusView;
        }

        public int getIsApply() {
            return isApply;
        }

        public void setIsApply(int isApply) {
            this.isApply = isApply;
        }

        public int getIsStandTreat() {
            return isStandTreat;
        }

        public void setIsStandTreat(int isStandTreat) {
            this.isStandTreat = isStandTreat;
        }

        public Object getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(Object currentPrice) {
            this.currentPrice = currentPrice;
        }

        public Object getPic() {
            return pic;
        }

        public void setPic(Object pic) {
            this.pic = pic;
        }

        public int getMsgReadStatus() {
            return msgReadStatus;
        }

        public void setMsgReadStatus(int msgReadStatus) {
            this.msgReadStatus = msgReadStatus;
        }

        public int getIsBidPrice() {
            return isBidPrice;
        }

        public void setIsBidPrice(int isBidPrice) {
            this.isBidPrice = isBidPrice;
        }

        public int getAttestation() {
            return attestation;
        }

        public void setAttestation(int attestation) {
            this.attestation = attestation;
        }

        /**
         * The accessor names keep the leading underscore, so under JavaBeans naming the property
         * is _parentId rather than parentId. Any tool that maps properties by name depends on this
         * exact spelling.
         */
        public Object get_parentId() {
            return _parentId;
        }

        public void set_parentId(Object _parentId) {
            this._parentId = _parentId;
        }

        public String getContentClassify() {
            return contentClassify;
        }

        public void setContentClassify(String contentClassify) {
            this.contentClassify = contentClassify;
        }

        public int getRequesterGradeType() {
            return requesterGradeType;
        }

        public void setRequesterGradeType(int requesterGradeType) {
            this.requesterGradeType = requesterGradeType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getEvaluatePercentage() {
            return evaluatePercentage;
        }

        public void setEvaluatePercentage(int evaluatePercentage) {
            this.evaluatePercentage = evaluatePercentage;
        }

        public int getMemberSex() {
            return memberSex;
        }

        public void setMemberSex(int memberSex) {
            this.memberSex = memberSex;
        }

        public int getApplyNum() {
            return applyNum;
        }

        public void setApplyNum(int applyNum) {
            this.applyNum = applyNum;
        }

        public Object getCreateUser() {
            return createUser;
        }

        public void setCreateUser(Object createUser) {
            this.createUser = createUser;
        }

        public Object getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(Object originalPrice) {
            this.originalPrice = originalPrice;
        }

        public int getReplies() {
            return replies;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public String getMemberNickName() {
            return memberNickName;
        }

        public void setMemberNickName(String memberNickName) {
            this.memberNickName = memberNickName;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public int getMemberSchoolId() {
            return memberSchoolId;
        }

        public void setMemberSchoolId(int memberSchoolId) {
            this.memberSchoolId = memberSchoolId;
        }

        public String getObligatePhone() {
            return obligatePhone;
        }

        public void setObligatePhone(String obligatePhone) {
            this.obligatePhone = obligatePhone;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller that modifies it changes this
         * object's state as well.
         */
        public List<?> getSubSeekHelperList() {
            return subSeekHelperList;
        }

        public void setSubSeekHelperList(List<?> subSeekHelperList) {
            this.subSeekHelperList = subSeekHelperList;
        }

        public List<?> getInformRecords() {
            return informRecords;
        }

        /**
         * Stores the reference as given, with no null check. Later changes made through the
         * caller's list are visible via getInformRecords.
         */
        public void setInformRecords(List<?> informRecords) {
            this.informRecords = informRecords;
        }
    }
}
