/*
 * Holds one response made of a message string, an int code and an ObjBean carrying another user's
 * profile, as plain fields with getters and setters and no logic of its own. Every getter returns
 * its field unchanged and every setter overwrites it, so whoever builds an instance fills it field
 * by field and callers then read it back. Primitive fields read as 0 or 0.0 until set, and String
 * and Object fields read as null. A caller therefore cannot tell an unset number from a real zero.
 */
package com.velderel.xuewuba;

/**
 * Mutable container that relies on the implicit no-argument constructor; the nested record is
 * reached only through getObj and setObj.
 */
public class LoadOtherUserDataEntity {

    /**
     * Null until setMsg is called; getMsg returns whatever was last stored, including null.
     */
    private String msg;
    /**
     * Null until setObj runs, so callers must check it before reading nested fields; otherwise a
     * call such as getObj().getName() throws NullPointerException.
     */
    private ObjBean obj;
    /**
     * Plain int with no range check; a fresh instance reports 0, which looks the same as a code of
     * 0 that was set explicitly.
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
     * Static nested class, so it can be created on its own, for example new
     * LoadOtherUserDataEntity.ObjBean(), and then attached with setObj.
     */
    public static class ObjBean {

        /**
         * Fields typed Object accept any value, so readers must test the runtime type before
         * casting; if getAddress() holds anything but a String, a blind cast to String throws
         * ClassCastException.
         */
        private Object address;
        private int attestation;
        private String auditContent;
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
        private Object createTime;
        private Object createUser;
        private int crown;
        private Object email;
        private int facultyId;
        private String facultyName;
        /**
         * Like the other int fields here, flag is a bare number: no constants or checks in this
         * class limit which values it takes.
         */
        private int flag;
        private int flower;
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
        /**
         * The only floating-point field: integral is a double, so a value such as 12.5 is kept,
         * while money is an int and holds only whole numbers.
         */
        private double integral;
        private int isShopUser;
        private int isStore;
        private Object legalPerson;
        private String mobile;
        private int money;
        private String name;
        private String nickName;
        private Object oauthAccount;
        private Object oauthHeadPic;
        private int oauthType;
        /**
         * Stored and returned exactly as passed to setPassword; the class applies no
         * transformation to it, just as with token and idCard.
         */
        private String password;
        private Object pic;
        private int praise;
        private int registerDays;
        private String registerTime;
        private int requesterGradeNum;
        private int requesterGradeType;
        private int schoolId;
        private String schoolName;
        private Object seekHelperSchoolId;
        private int sex;
        private String source;
        private int status;
        private String statusView;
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
         * Reads isAttention, which is declared just below these accessors; Java fields are visible
         * throughout the class whatever their declaration order, so this works like the other
         * getters.
         */
        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        /**
         * Declared outside the alphabetical field block above but otherwise the same: an int that
         * defaults to 0.
         */
        private int isAttention;

        /**
         * The accessors below follow no field order; each one only returns or assigns the field of
         * the same name.
         */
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

        /**
         * tel and tel2 are Object while mobile is a String, so only mobile can be used as text
         * without a cast or a toString call.
         */
        public Object getTel() {
            return tel;
        }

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

        /**
         * registerTime and updateTime are Strings, but createTime and businessTime are Object, so
         * the latter need a type check before they can be treated as text.
         */
        public String getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(String registerTime) {
            this.registerTime = registerTime;
        }

        public double getIntegral() {
            return integral;
        }

        public void setIntegral(double integral) {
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

        /**
         * isStore and isShopUser are ints rather than booleans, so they can hold any int value and
         * not only 0 or 1.
         */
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * workerGradeNum, workerGradeType, requesterGradeNum and requesterGradeType are four
         * independent ints; setting one never changes another.
         */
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

        /**
         * registerDays is stored separately from registerTime; neither setter updates the other,
         * so the two agree only if the caller sets both.
         */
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

        /**
         * bunchFlowers and flower are unrelated ints here; nothing in the class converts or totals
         * them.
         */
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

        /**
         * badEvaluateNum, centreEvaluateNum and goodEvaluateNum are separate counters and no total
         * is kept; a caller wanting one must sum them, e.g. 3 + 1 + 6 gives 10.
         */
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
         * The name is the getter prefix joined to the field name getCodeStr, so the property is
         * getCodeStr and its matching setter is setGetCodeStr.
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
         * id is an int, while id-like fields such as buildingId and seekHelperSchoolId are Object
         * and need a type check before numeric use.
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

        public Object getSeekHelperSchoolId() {
            return seekHelperSchoolId;
        }

        public void setSeekHelperSchoolId(Object seekHelperSchoolId) {
            this.seekHelperSchoolId = seekHelperSchoolId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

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

        public void setBuildingId(Object buildingId) {
            this.buildingId = buildingId;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        /**
         * statusView is a String kept beside the int status; neither setter touches the other
         * field, so they match only when the caller sets both.
         */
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

        /**
         * schoolId and schoolName are set separately, so changing one leaves the other as it was.
         */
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
