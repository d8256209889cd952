/*
 * Mutable holder for a message string, an int code and one nested ObjBean record, with nothing but
 * getter and setter pairs. Nothing here validates, converts or derives a value: each setter stores
 * its argument as given, and each getter returns whatever was last stored. Unset references read
 * as null, and unset ints read as 0. The public no-argument constructors and the getX/setX naming
 * follow the JavaBean pattern, which reflection-based mappers can fill. No call order is needed
 * beyond setting a value before reading it.
 */
package com.velderel.xuewuba;

public class GoToPrivateChatEntity {

    /**
     * Null until setMsg is called.
     */
    private String msg;
    /**
     * Held by reference: setObj stores the given instance without copying it, so later changes
     * made through that instance show up through getObj.
     */
    private ObjBean obj;
    /**
     * A primitive int, so an object whose code was never set reads 0 and cannot be told apart from
     * one explicitly set to 0.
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

    /**
     * Passing null clears the nested record, and getObj then returns null, so callers reading obj
     * fields must check for it.
     */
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
     * Static nested, so an ObjBean can be created and filled without an outer
     * GoToPrivateChatEntity instance. Each of its 69 fields has exactly one getter and setter pair
     * below, listed in a different order from the declarations.
     */
    public static class ObjBean {

        /**
         * Fields typed Object accept any value, so callers must check the runtime type before
         * casting what the getter returns. Nothing here narrows or converts them.
         */
        private Object address;
        /**
         * Every int field in this class defaults to 0 when never set, so 0 here can mean either
         * "not provided" or a real zero.
         */
        private int attestation;
        private String auditContent;
        /**
         * badEvaluateNum, centreEvaluateNum and goodEvaluateNum are three independent counters,
         * and no total is kept. A caller wanting one adds them, for example good 5, centre 2 and
         * bad 1 give 8.
         */
        private int badEvaluateNum;
        private Object bankCard;
        private Object buildingId;
        private int bunchFlowers;
        private Object businessLicensePic;
        private Object businessTime;
        private int centreEvaluateNum;
        private int classGradeId;
        private String classGradeName;
        private Object company;
        private Object companyIntro;
        private Object companyType;
        private Object companyTypeName;
        /**
         * The time fields mix types: createTime is an Object, while registerTime and updateTime
         * are Strings. None is parsed into a date here, so any formatting or comparison is left to
         * the caller.
         */
        private Object createTime;
        private Object createUser;
        private int crown;
        private Object email;
        private int facultyId;
        private String facultyName;
        private int flag;
        private int flower;
        /**
         * Because this property name itself starts with "get", its accessors are getGetCodeStr and
         * setGetCodeStr under the bean naming pattern. Renaming either would break code that maps
         * by property name.
         */
        private String getCodeStr;
        private int goodEvaluateNum;
        private int grade;
        private int gradeId;
        private String gradeName;
        private String headPic;
        private Object honor;
        private int id;
        private String idCard;
        private String idCardPic;
        private int integral;
        /**
         * isAttention, isShopUser and isStore are ints rather than booleans, so callers compare
         * them against numeric values. The class defines no mapping for those values.
         */
        private int isAttention;
        private int isShopUser;
        private int isStore;
        private Object legalPerson;
        private String mobile;
        /**
         * Stored as a whole int with no fractional part and no range check, so whatever a caller
         * sets is returned unchanged.
         */
        private int money;
        private String name;
        private String nickName;
        private Object oauthAccount;
        private Object oauthHeadPic;
        private int oauthType;
        private String password;
        private Object pic;
        private int praise;
        private int registerDays;
        private String registerTime;
        private int requesterGradeNum;
        private int requesterGradeType;
        private int schoolId;
        private String schoolName;
        private int seekHelperSchoolId;
        /**
         * sex, type, oauthType, status and the grade type fields are plain int codes with no enum
         * or lookup in this class.
         */
        private int sex;
        private String source;
        /**
         * status and statusView are stored separately: setting one never updates the other, so a
         * caller changing one must keep the pair consistent itself.
         */
        private int status;
        private String statusView;
        /**
         * tel and tel2 are Object while mobile is a String, so the phone-like values cannot all be
         * read the same way.
         */
        private Object tel;
        private Object tel2;
        private String token;
        private int type;
        private String updateTime;
        private String updateUser;
        private int version;
        private int workerGradeNum;
        private int workerGradeType;

        /**
         * Each accessor touches only its own field, with no side effects, so getters and setters
         * can be called in any order.
         */
        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public int getRequesterGradeNum() {
            return requesterGradeNum;
        }

        public void setRequesterGradeNum(int requesterGradeNum) {
            this.requesterGradeNum = requesterGradeNum;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public Object getTel() {
            return tel;
        }

        /**
         * Accepts any object, including null, and stores the reference as is.
         */
        public void setTel(Object tel) {
            this.tel = tel;
        }

        public String getIdCardPic() {
            return idCardPic;
        }

        public void setIdCardPic(String idCardPic) {
            this.idCardPic = idCardPic;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(String registerTime) {
            this.registerTime = registerTime;
        }

        /**
         * Returns the stored int directly. There is no derived value, so it stays 0 until
         * setIntegral is called.
         */
        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public String getFacultyName() {
            return facultyName;
        }

        public void setFacultyName(String facultyName) {
            this.facultyName = facultyName;
        }

        public String getClassGradeName() {
            return classGradeName;
        }

        public void setClassGradeName(String classGradeName) {
            this.classGradeName = classGradeName;
        }

        public Object getTel2() {
            return tel2;
        }

        public void setTel2(Object tel2) {
            this.tel2 = tel2;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public Object getOauthAccount() {
            return oauthAccount;
        }

        public void setOauthAccount(Object oauthAccount) {
            this.oauthAccount = oauthAccount;
        }

        public int getFlower() {
            return flower;
        }

        public void setFlower(int flower) {
            this.flower = flower;
        }

        public String getAuditContent() {
            return auditContent;
        }

        public void setAuditContent(String auditContent) {
            this.auditContent = auditContent;
        }

        public int getIsStore() {
            return isStore;
        }

        public void setIsStore(int isStore) {
            this.isStore = isStore;
        }

        public Object getHonor() {
            return honor;
        }

        public void setHonor(Object honor) {
            this.honor = honor;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Reads only the numeric status. The text form is kept in statusView and is not computed
         * from this value.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getWorkerGradeNum() {
            return workerGradeNum;
        }

        public void setWorkerGradeNum(int workerGradeNum) {
            this.workerGradeNum = workerGradeNum;
        }

        public Object getCreateUser() {
            return createUser;
        }

        public void setCreateUser(Object createUser) {
            this.createUser = createUser;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public Object getCompanyIntro() {
            return companyIntro;
        }

        public void setCompanyIntro(Object companyIntro) {
            this.companyIntro = companyIntro;
        }

        public Object getEmail() {
            return email;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public Object getCompany() {
            return company;
        }

        public void setCompany(Object company) {
            this.company = company;
        }

        public int getRegisterDays() {
            return registerDays;
        }

        public void setRegisterDays(int registerDays) {
            this.registerDays = registerDays;
        }

        public Object getBusinessLicensePic() {
            return businessLicensePic;
        }

        public void setBusinessLicensePic(Object businessLicensePic) {
            this.businessLicensePic = businessLicensePic;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public int getBunchFlowers() {
            return bunchFlowers;
        }

        public void setBunchFlowers(int bunchFlowers) {
            this.bunchFlowers = bunchFlowers;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getGradeId() {
            return gradeId;
        }

        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }

        public int getBadEvaluateNum() {
            return badEvaluateNum;
        }

        public void setBadEvaluateNum(int badEvaluateNum) {
            this.badEvaluateNum = badEvaluateNum;
        }

        public int getCrown() {
            return crown;
        }

        public void setCrown(int crown) {
            this.crown = crown;
        }

        public Object getBusinessTime() {
            return businessTime;
        }

        public void setBusinessTime(Object businessTime) {
            this.businessTime = businessTime;
        }

        public int getFacultyId() {
            return facultyId;
        }

        public void setFacultyId(int facultyId) {
            this.facultyId = facultyId;
        }

        public int getIsShopUser() {
            return isShopUser;
        }

        public void setIsShopUser(int isShopUser) {
            this.isShopUser = isShopUser;
        }

        /**
         * The doubled "get" comes from the field name getCodeStr, not from a typo in the accessor.
         */
        public String getGetCodeStr() {
            return getCodeStr;
        }

        public void setGetCodeStr(String getCodeStr) {
            this.getCodeStr = getCodeStr;
        }

        public Object getLegalPerson() {
            return legalPerson;
        }

        public void setLegalPerson(Object legalPerson) {
            this.legalPerson = legalPerson;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        /**
         * id is an int, so a record whose id was never supplied reads 0 rather than null.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getSeekHelperSchoolId() {
            return seekHelperSchoolId;
        }

        public void setSeekHelperSchoolId(int seekHelperSchoolId) {
            this.seekHelperSchoolId = seekHelperSchoolId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Whole units only, since the field is an int.
         */
        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getWorkerGradeType() {
            return workerGradeType;
        }

        public void setWorkerGradeType(int workerGradeType) {
            this.workerGradeType = workerGradeType;
        }

        public Object getOauthHeadPic() {
            return oauthHeadPic;
        }

        public void setOauthHeadPic(Object oauthHeadPic) {
            this.oauthHeadPic = oauthHeadPic;
        }

        public Object getBuildingId() {
            return buildingId;
        }

        /**
         * buildingId is typed Object even though other id fields are int, so it may hold a number,
         * a string or null depending on what was set.
         */
        public void setBuildingId(Object buildingId) {
            this.buildingId = buildingId;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getStatusView() {
            return statusView;
        }

        public void setStatusView(String statusView) {
            this.statusView = statusView;
        }

        public Object getCompanyTypeName() {
            return companyTypeName;
        }

        public void setCompanyTypeName(Object companyTypeName) {
            this.companyTypeName = companyTypeName;
        }

        public int getClassGradeId() {
            return classGradeId;
        }

        public void setClassGradeId(int classGradeId) {
            this.classGradeId = classGradeId;
        }

        /**
         * Unlike headPic and idCardPic, which are Strings, pic is an Object, so callers must check
         * its type before using it as text.
         */
        public Object getPic() {
            return pic;
        }

        public void setPic(Object pic) {
            this.pic = pic;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public int getAttestation() {
            return attestation;
        }

        public void setAttestation(int attestation) {
            this.attestation = attestation;
        }

        public Object getBankCard() {
            return bankCard;
        }

        public void setBankCard(Object bankCard) {
            this.bankCard = bankCard;
        }

        public int getRequesterGradeType() {
            return requesterGradeType;
        }

        public void setRequesterGradeType(int requesterGradeType) {
            this.requesterGradeType = requesterGradeType;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public int getOauthType() {
            return oauthType;
        }

        public void setOauthType(int oauthType) {
            this.oauthType = oauthType;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public int getCentreEvaluateNum() {
            return centreEvaluateNum;
        }

        public void setCentreEvaluateNum(int centreEvaluateNum) {
            this.centreEvaluateNum = centreEvaluateNum;
        }

        public Object getCompanyType() {
            return companyType;
        }

        public void setCompanyType(Object companyType) {
            this.companyType = companyType;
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

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }
    }
}
