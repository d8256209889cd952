/*
 * Plain data holder for a JSON reply made of a message, a numeric code and a list of ObjBean
 * records. It has only getters and setters and no logic, so values come out exactly as they were
 * set.
 */
package com.velderel.xuewuba;

import java.util.List;

public class GetApplyListEntity {

    private String msg;
    private int code;
    /**
     * Stays null until setObj is called, so callers must check it before iterating.
     */
    private List<ObjBean> obj;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * One entry of the reply covering ids, statuses, evaluation counts, prices, pictures and
     * profile fields. Several key names (promoterId, headPic, sex, content, nickName, mobile,
     * seekHelperId, applyStatus) match those the task list activity reads from its JSON.
     */
    public static class ObjBean {

        private int applyEvaluateStatus;
        /**
         * The task list activity filters on the values "0" (titled 申请中) and "1" (已完成) for the key
         * of this name.
         */
        private int applyStatus;
        private String applyTime;
        private int attestation;
        private int badEvaluateNum;
        private String content;
        /**
         * Declared as Object, like the other price and picture fields, so no type is fixed, and an
         * unset field is null; callers must check the runtime type before use.
         */
        private Object currentPrice;
        private int goodEvaluateNum;
        /**
         * Object rather than String, unlike the other text fields, so it must be checked and
         * converted before being used as an address or path.
         */
        private Object headPic;
        private int id;
        private int isBidPrice;
        private int isStandTreat;
        private int memberid;
        private String mobile;
        private String nickName;
        private Object originalPrice;
        private Object pic;
        private int promoterEvaluateStatus;
        /**
         * Kept apart from proposerId and memberid, so code reading these records must pick the
         * right id for its purpose.
         */
        private int promoterId;
        private int promoterStatus;
        private int proposerId;
        private int requesterGradeType;
        private int schoolId;
        /**
         * The activity uses the key of this name as the task id when an item is tapped.
         */
        private int seekHelperId;
        /**
         * Held as an int here, while the activity reads the key of the same name with getString.
         */
        private int sex;
        private Object transactionPrice;
        private int workerGradeType;

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getMemberid() {
            return memberid;
        }

        public void setMemberid(int memberid) {
            this.memberid = memberid;
        }

        public int getBadEvaluateNum() {
            return badEvaluateNum;
        }

        public void setBadEvaluateNum(int badEvaluateNum) {
            this.badEvaluateNum = badEvaluateNum;
        }

        public int getProposerId() {
            return proposerId;
        }

        public void setProposerId(int proposerId) {
            this.proposerId = proposerId;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public Object getTransactionPrice() {
            return transactionPrice;
        }

        public void setTransactionPrice(Object transactionPrice) {
            this.transactionPrice = transactionPrice;
        }

        public int getPromoterId() {
            return promoterId;
        }

        public void setPromoterId(int promoterId) {
            this.promoterId = promoterId;
        }

        public int getSeekHelperId() {
            return seekHelperId;
        }

        public void setSeekHelperId(int seekHelperId) {
            this.seekHelperId = seekHelperId;
        }

        public int getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getApplyEvaluateStatus() {
            return applyEvaluateStatus;
        }

        public void setApplyEvaluateStatus(int applyEvaluateStatus) {
            this.applyEvaluateStatus = applyEvaluateStatus;
        }

        public int getWorkerGradeType() {
            return workerGradeType;
        }

        public void setWorkerGradeType(int workerGradeType) {
            this.workerGradeType = workerGradeType;
        }

        public int getPromoterEvaluateStatus() {
            return promoterEvaluateStatus;
        }

        public void setPromoterEvaluateStatus(int promoterEvaluateStatus) {
            this.promoterEvaluateStatus = promoterEvaluateStatus;
        }

        public int getIsStandTreat() {
            return isStandTreat;
        }

        public void setIsStandTreat(int isStandTreat) {
            this.isStandTreat = isStandTreat;
        }

        /**
         * Returns the stored reference unchanged, so the result is null unless setCurrentPrice was
         * called with a value.
         */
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

        public int getPromoterStatus() {
            return promoterStatus;
        }

        public void setPromoterStatus(int promoterStatus) {
            this.promoterStatus = promoterStatus;
        }

        /**
         * Same as the price getters: the result is an untyped Object or null and needs a check
         * before it is displayed.
         */
        public Object getHeadPic() {
            return headPic;
        }

        public void setHeadPic(Object headPic) {
            this.headPic = headPic;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getRequesterGradeType() {
            return requesterGradeType;
        }

        public void setRequesterGradeType(int requesterGradeType) {
            this.requesterGradeType = requesterGradeType;
        }

        public Object getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(Object originalPrice) {
            this.originalPrice = originalPrice;
        }

        public int getGoodEvaluateNum() {
            return goodEvaluateNum;
        }

        public void setGoodEvaluateNum(int goodEvaluateNum) {
            this.goodEvaluateNum = goodEvaluateNum;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
