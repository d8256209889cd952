/*
 * Holds a JSON reply: a message, an int code and a nested object of help-request fields. Every
 * field is private and reached only through its own getter and setter pair. There is no
 * validation, and the defaults are Java's 0 for ints and null for references. Several nested keys
 * match the ones RequestTaskInformation reads by hand (id, content, attestation, memberId,
 * memberNickName, isShield, contentClassify, memberHeadPic, convertPublishTime, isAnonymous),
 * though some are typed differently here.
 */
package com.velderel.xuewuba;

import java.util.List;

/**
 * The top-level reply. code is held as an int, while the request code in this package reads the
 * "code" key as a string. Comparisons against this class therefore use 10000, not "10000".
 */
public class RequestEntryRongGroupEntity {

    private String msg;

    /**
     * obj stays null until setObj is called, so getObj can return null and callers must check it
     * before reading nested fields.
     */
    private ObjBean obj;
    /**
     * An unset code reads 0, the same value RequestTaskInformation treats as an ended task. A
     * default object cannot be told apart from a real code 0.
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
     * Static nested, so an instance can be created without an outer RequestEntryRongGroupEntity.
     * Unset int fields read 0 and unset references read null, so applyNum 0 may mean either zero
     * applications or a value that was never set.
     */
    public static class ObjBean {
        /**
         * id is an int here, while RequestTaskInformation reads the same key with getString to
         * build the group id. An id of 42 here corresponds to group "seekHelperGroupId_42" there.
         */
        private int id;
        private String content;
        /**
         * The same key is copied into ChatInfo.is_idntify by RequestTaskInformation.
         */
        private int attestation;
        private int parentReadStatus;
        private int isStandTreat;
        private String convertPublishTime;
        private String memberNickName;
        /**
         * The same key is copied into ChatInfo.isAnonymous by RequestTaskInformation.
         */
        private int isAnonymous;
        private int requesterGradeType;
        /**
         * memberId is an int here, while RequestTaskInformation reads the same key as a string to
         * fill ChatInfo.UserID.
         */
        private int memberId;
        private String publishTime;
        private String statusView;
        private int replies;
        private int workerGradeType;
        /**
         * Fields typed Object accept any value, including null, with no conversion. Callers must
         * test the runtime type before casting.
         */
        private Object createTime;
        private Object createUser;
        private int evaluatePercentage;
        private int version;
        private int schoolId;
        private String obligatePhone;
        /**
         * The three price fields are Object, so using them as numbers needs an instanceof check
         * and cast. Arithmetic on them directly does not compile.
         */
        private Object originalPrice;
        private Object transactionPrice;
        private Object currentPrice;
        private Object _parentId;
        private Object updateUser;
        private Object updateTime;
        private int isBidPrice;
        private int status;
        private int isApply;
        private int praise;
        /**
         * The same key is copied into ChatInfo.is_over_order by RequestTaskInformation.
         */
        private int isShield;
        /**
         * The same key is copied into ChatInfo.businessType by RequestTaskInformation.
         */
        private String contentClassify;
        private int memberSchoolId;
        private int memberSex;
        /**
         * memberHeadPic is Object here. RequestTaskInformation reads the same key as a string and
         * appends it to the site base address.
         */
        private Object memberHeadPic;
        private Object msgAcceptMemberId;
        private int msgReadStatus;
        private Object pic;
        private String token;
        private String memberMobile;
        private int share;
        /**
         * With the wildcard List<?> type, elements come out only as Object, and nothing but null
         * can be added through this reference.
         */
        private List<?> subSeekHelperList;
        private List<?> informRecords;
        private int applyNum;

        public int getApplyNum() {
            return applyNum;
        }

        public void setApplyNum(int applyNum) {
            this.applyNum = applyNum;
        }

        /**
         * Returns the stored list reference itself, so changes made through it show up in this
         * object.
         */
        public List<?> getSubSeekHelperList() {
            return subSeekHelperList;
        }

        /**
         * Stores the given reference without copying. A null argument is kept as null, and
         * getSubSeekHelperList then returns null.
         */
        public void setSubSeekHelperList(List<?> subSeekHelperList) {
            this.subSeekHelperList = subSeekHelperList;
        }

        public List<?> getInformRecords() {
            return informRecords;
        }

        /**
         * Stores the reference without copying, so later changes to the caller's list show up
         * through getInformRecords.
         */
        public void setInformRecords(List<?> informRecords) {
            this.informRecords = informRecords;
        }

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public String getMemberMobile() {
            return memberMobile;
        }

        public void setMemberMobile(String memberMobile) {
            this.memberMobile = memberMobile;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getAttestation() {
            return attestation;
        }

        public void setAttestation(int attestation) {
            this.attestation = attestation;
        }

        public int getParentReadStatus() {
            return parentReadStatus;
        }

        public void setParentReadStatus(int parentReadStatus) {
            this.parentReadStatus = parentReadStatus;
        }

        public int getIsStandTreat() {
            return isStandTreat;
        }

        public void setIsStandTreat(int isStandTreat) {
            this.isStandTreat = isStandTreat;
        }

        public String getConvertPublishTime() {
            return convertPublishTime;
        }

        public void setConvertPublishTime(String convertPublishTime) {
            this.convertPublishTime = convertPublishTime;
        }

        public String getMemberNickName() {
            return memberNickName;
        }

        public void setMemberNickName(String memberNickName) {
            this.memberNickName = memberNickName;
        }

        public int getIsAnonymous() {
            return isAnonymous;
        }

        public void setIsAnonymous(int isAnonymous) {
            this.isAnonymous = isAnonymous;
        }

        public int getRequesterGradeType() {
            return requesterGradeType;
        }

        public void setRequesterGradeType(int requesterGradeType) {
            this.requesterGradeType = requesterGradeType;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getStatusView() {
            return statusView;
        }

        public void setStatusView(String statusView) {
            this.statusView = statusView;
        }

        public int getReplies() {
            return replies;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public int getWorkerGradeType() {
            return workerGradeType;
        }

        public void setWorkerGradeType(int workerGradeType) {
            this.workerGradeType = workerGradeType;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getCreateUser() {
            return createUser;
        }

        public void setCreateUser(Object createUser) {
            this.createUser = createUser;
        }

        public int getEvaluatePercentage() {
            return evaluatePercentage;
        }

        public void setEvaluatePercentage(int evaluatePercentage) {
            this.evaluatePercentage = evaluatePercentage;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public String getObligatePhone() {
            return obligatePhone;
        }

        public void setObligatePhone(String obligatePhone) {
            this.obligatePhone = obligatePhone;
        }

        public Object getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(Object originalPrice) {
            this.originalPrice = originalPrice;
        }

        public Object getTransactionPrice() {
            return transactionPrice;
        }

        public void setTransactionPrice(Object transactionPrice) {
            this.transactionPrice = transactionPrice;
        }

        public Object getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(Object currentPrice) {
            this.currentPrice = currentPrice;
        }

        public Object get_parentId() {
            return _parentId;
        }

        public void set_parentId(Object _parentId) {
            this._parentId = _parentId;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public int getIsBidPrice() {
            return isBidPrice;
        }

        public void setIsBidPrice(int isBidPrice) {
            this.isBidPrice = isBidPrice;
        }

        /**
         * The value is returned exactly as set. No range of status values is checked anywhere in
         * this class.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsApply() {
            return isApply;
        }

        public void setIsApply(int isApply) {
            this.isApply = isApply;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public int getIsShield() {
            return isShield;
        }

        public void setIsShield(int isShield) {
            this.isShield = isShield;
        }

        public String getContentClassify() {
            return contentClassify;
        }

        public void setContentClassify(String contentClassify) {
            this.contentClassify = contentClassify;
        }

        public int getMemberSchoolId() {
            return memberSchoolId;
        }

        public void setMemberSchoolId(int memberSchoolId) {
            this.memberSchoolId = memberSchoolId;
        }

        public int getMemberSex() {
            return memberSex;
        }

        public void setMemberSex(int memberSex) {
            this.memberSex = memberSex;
        }

        public Object getMemberHeadPic() {
            return memberHeadPic;
        }

        /**
         * No type check happens on assignment, so whatever object is passed is returned unchanged
         * by getMemberHeadPic.
         */
        public void setMemberHeadPic(Object memberHeadPic) {
            this.memberHeadPic = memberHeadPic;
        }

        public Object getMsgAcceptMemberId() {
            return msgAcceptMemberId;
        }

        public void setMsgAcceptMemberId(Object msgAcceptMemberId) {
            this.msgAcceptMemberId = msgAcceptMemberId;
        }

        public int getMsgReadStatus() {
            return msgReadStatus;
        }

        public void setMsgReadStatus(int msgReadStatus) {
            this.msgReadStatus = msgReadStatus;
        }

        public Object getPic() {
            return pic;
        }

        public void setPic(Object pic) {
            this.pic = pic;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
