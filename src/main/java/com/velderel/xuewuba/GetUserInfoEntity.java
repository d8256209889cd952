/*
 * Holds one reply envelope of msg, int code and a nested ObjBean, where ObjBean is a long flat
 * record of a member's profile fields kept as plain mutable state. Every method is a direct getter
 * or setter, so data only moves in by setter and out by getter, with no validation, defaults
 * beyond Java's own, or cross-field derivation. Reference fields start null and int fields start 0
 * until set. The order of the accessors differs from the order of the field declarations, but each
 * pair still reads and writes the field of the same name.
 */
package com.velderel.xuewuba;

/**
 * Same envelope shape as GetGroupInfoEntity, but it is a separate type, so an instance of one
 * cannot be passed where the other is expected.
 */
public class GetUserInfoEntity {

    private String msg;

    /**
     * Null until setObj runs; getObj returns the stored reference, not a copy.
     */
    private ObjBean obj;
    /**
     * An int default of 0 means an envelope whose code was never set reads 0.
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
     * Static nested type, so it can be created without an outer GetUserInfoEntity. Its simple name
     * matches GetUserInfoEntity's sibling GetGroupInfoEntity.ObjBean, so code that imports both
     * needs full qualification.
     */
    public static class ObjBean {
        /**
         * Fields declared as Object hold whatever was passed to their setter, of any runtime type.
         * Casting the result of a getter such as getAddress is the reader's job, and a wrong guess
         * fails with ClassCastException there.
         */
        private Object address;
        private int isAttention;
        private int attestation;
        private Object auditContent;
        /**
         * badEvaluateNum, centreEvaluateNum and goodEvaluateNum are three independent counts. No
         * total or ratio is kept, so one computed from them must be recalculated after any setter
         * changes a count.
         */
        private int badEvaluateNum;
        private Object bankCard;
        private Object buildingId;
        /**
         * bunchFlowers, flower and crown are separate ints; raising one never changes the others.
         */
        private int bunchFlowers;
        private Object businessLicensePic;
        private Object businessTime;
        private int centreEvaluateNum;
        private Object classGradeId;
        private Object classGradeName;
        private Object company;
        private Object companyIntro;
        private Object companyType;
        private Object companyTypeName;
        private Object createTime;
        private Object createUser;
        private int crown;
        private Object email;
        private Object facultyId;
        private Object facultyName;
        /**
         * flag, type, status, isStore, isShopUser and isAttention are ints with no allowed-value
         * list in this class, so any int is accepted.
         */
        private int flag;
        private int flower;
        /**
         * Because the field itself starts with get, its accessors come out as getGetCodeStr and
         * setGetCodeStr.
         */
        private String getCodeStr;
        private int goodEvaluateNum;
        private int grade;
        private Object gradeId;
        private Object gradeName;
        private String headPic;
        private Object honor;
        /**
         * id is unrelated in code to schoolId, gradeId, facultyId or classGradeId; each is set and
         * read on its own.
         */
        private int id;
        private Object idCard;
        private Object idCardPic;
        private int integral;
        private int isShopUser;
        private int isStore;
        private Object legalPerson;
        private String mobile;
        /**
         * An int holds only whole numbers, so an amount like 12.5 has no exact form here; it
         * accepts anything from -2147483648 to 2147483647 without checks.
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
        /**
         * registerDays is not computed from registerTime; both are stored as given and can
         * disagree.
         */
        private int registerDays;
        private String registerTime;
        /**
         * requesterGradeNum/requesterGradeType and workerGradeNum/workerGradeType are four
         * independent ints; changing a Num never updates the matching Type.
         */
        private int requesterGradeNum;
        private int requesterGradeType;
        private int schoolId;
        private String schoolName;
        private Object seekHelperSchoolId;
        /**
         * sex is an unrestricted int; any value, including negatives, is kept.
         */
        private int sex;
        private String source;
        private int status;
        private String statusView;
        /**
         * tel and tel2 are two unrelated Object slots, and mobile is a separate String, so a phone
         * number may sit in any of the three.
         */
        private Object tel;
        private Object tel2;
        private String token;
        private int type;
        private Object updateTime;
        private Object updateUser;
        private int version;
        private int workerGradeNum;
        private int workerGradeType;

        /**
         * The first accessor pair does not follow field declaration order; lookups by position are
         * unreliable, while lookups by name match.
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

        /**
         * Returns whatever object setTel stored, null by default.
         */
        public Object getTel() {
            return tel;
        }

        public void setTel(Object tel) {
            this.tel = tel;
        }

        public Object getIdCardPic() {
            return idCardPic;
        }

        public void setIdCardPic(Object idCardPic) {
            this.idCardPic = idCardPic;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Returns the stored String as set, null when never set.
         */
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

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public Object getFacultyName() {
            return facultyName;
        }

        public void setFacultyName(Object facultyName) {
            this.facultyName = facultyName;
        }

        public Object getClassGradeName() {
            return classGradeName;
        }

        public void setClassGradeName(Object classGradeName) {
            this.classGradeName = classGradeName;
        }

        /**
         * Independent of getTel; both may be null at once.
         */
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

        /**
         * Read-only view of the flower counter; it does not include bunchFlowers or crown.
         */
        public int getFlower() {
            return flower;
        }

        public void setFlower(int flower) {
            this.flower = flower;
        }

        public Object getAuditContent() {
            return auditContent;
        }

        public void setAuditContent(Object auditContent) {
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
         * Returns the stored count only; nothing here derives it from registerTime.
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

        public Object getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(Object updateUser) {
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

        public Object getGradeId() {
            return gradeId;
        }

        public void setGradeId(Object gradeId) {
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

        public Object getFacultyId() {
            return facultyId;
        }

        public void setFacultyId(Object facultyId) {
            this.facultyId = facultyId;
        }

        public int getIsShopUser() {
            return isShopUser;
        }

        public void setIsShopUser(int isShopUser) {
            this.isShopUser = isShopUser;
        }

        /**
         * The doubled get prefix follows from the field name getCodeStr, not from a nested getter.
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
         * Returns 0 for a record whose id was never set, the same as an explicit setId(0).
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

        /**
         * Whole-number value only; see the field note on range.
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

        /**
         * Overwrites only workerGradeType; workerGradeNum stays as it was.
         */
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

        public Object getIdCard() {
            return idCard;
        }

        public void setIdCard(Object idCard) {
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

        public Object getClassGradeId() {
            return classGradeId;
        }

        public void setClassGradeId(Object classGradeId) {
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

        /**
         * Paired in name with requesterGradeNum, but setting this never touches that field.
         */
        public int getRequesterGradeType() {
            return requesterGradeType;
        }

        public void setRequesterGradeType(int requesterGradeType) {
            this.requesterGradeType = requesterGradeType;
        }

        public Object getGradeName() {
            return gradeName;
        }

        public void setGradeName(Object gradeName) {
            this.gradeName = gradeName;
        }

        /**
         * oauthType is an int while oauthAccount and oauthHeadPic are Object, so the three carry
         * no enforced link.
         */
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

        /**
         * Good, centre and bad evaluation counts are read separately; this getter returns only the
         * good count.
         */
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

        /**
         * Last accessor pair; praise is a plain int with no lower bound, so negatives are
         * accepted.
         */
        public void setPraise(int praise) {
            this.praise = praise;
        }
    }
}
