/*
 * Models a reply made of a text message, an integer code and a list of nested ObjBean records,
 * each a flat set of private fields exposed through plain getter and setter pairs. Setters store
 * the given value and getters return it unchanged, with no checks, defaults or copies, so callers
 * share any list or object they pass in. Int fields read 0 until set and reference fields read
 * null, so an absent value and a real 0 look the same.
 */
package com.velderel.xuewuba;

import java.util.List;

/**
 * Declares no constructor, so only the implicit no-argument one exists and every field holds its
 * default until a setter runs.
 */
public class ChatInfoArray {
  private String msg;
  /**
   * Starts at 0 and keeps whatever int setCode receives; the class gives no value a special
   * meaning.
   */
  private int code;
  /**
   * Null until setObj runs, so a reader of getObj must cope with null as well as with an empty
   * list.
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

  /**
   * Returns the stored list itself, so edits made through it change this object and anyone else
   * who holds that list.
   */
  public List<ObjBean> getObj() {
    return obj;
  }

  /**
   * Keeps the exact reference passed in, including null, rather than a copy.
   */
  public void setObj(List<ObjBean> obj) {
    this.obj = obj;
  }

  /**
   * Static, so records can be created without an outer instance. It is a separate type from
   * ChatInfoLoadMoreArray.ObjBean despite the shared simple name, so one cannot be assigned to the
   * other.
   */
  public static class ObjBean {
    private int id;
    private int replies;
    private String memberNickName;
    private int attestation;
    /**
     * Typed Object, so any kind of value can sit here, and a caller must check its runtime type
     * before treating it as a time; the other Object fields below work the same way.
     */
    private Object createTime;
    private int memberId;
    private int schoolId;
    private int praise;
    private int memberSchoolId;
    /**
     * Stored exactly as given, with no format or length check; obligatePhone below follows the
     * same rule.
     */
    private String memberMobile;
    private Object msgAcceptMemberId;
    private String obligatePhone;
    private Object updateUser;
    private int workerGradeType;
    private String publishTime;
    private Object updateTime;
    private int status;
    private String statusView;
    /**
     * This and the other is-prefixed fields are ints, not booleans, so nothing restricts them to 0
     * and 1.
     */
    private int isApply;
    private int isStandTreat;
    private Object currentPrice;
    private int msgReadStatus;
    private int isBidPrice;
    private Object _parentId;
    private String contentClassify;
    private int requesterGradeType;
 	private String content;
    private int evaluatePercentage;
    /**
     * Declared as Object, so getMemberHeadPic returns Object and callers need a check or cast
     * before using it as text.
     */
    private Object memberHeadPic;
    private int memberSex;
    private int applyNum;
	private Object createUser;
    private Object originalPrice;
    private Object pic;
    /**
     * With the wildcard element type, values read from this list come back as Object and only null
     * can be added through it; informRecords is declared the same way.
     */
    private List<?> subSeekHelperList;
    private List<?> informRecords;
	private String token;
    private String convertPublishTime;
    private int isShield;
    private int parentReadStatus;
    private int isAnonymous;
    private Object transactionPrice;    // 交易价格
    private int version;
    private int share;
    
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
    
    /**
     * Returns whatever was last set, possibly null, since no numeric type is enforced on the
     * price.
     */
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
    
    /**
     * Nothing ties this value to publishTime; each has its own setter, so the two can disagree.
     */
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

    /**
     * status and statusView are set separately, and changing one never updates the other.
     */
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

      /**
       * Held as Object, so a caller must convert it before doing arithmetic, and null is returned
       * when it was never set.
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
     * The field's leading underscore carries into this accessor name and into set_parentId.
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

    /**
     * Any int is stored with no range check, so negative values pass through unchanged.
     */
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

    /**
     * applyNum and isApply are independent; neither setter adjusts the other.
     */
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

      /**
       * Counters such as replies and praise have no lower bound, so negatives are kept as given.
       */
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
     * Returns the stored reference; the wildcard type lets callers read elements as Object but not
     * add non-null ones.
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
     * Keeps the passed list, or null, as is, so later changes to that list are visible through
     * getInformRecords.
     */
    public void setInformRecords(List<?> informRecords) {
      this.informRecords = informRecords;
    }
  }
}
