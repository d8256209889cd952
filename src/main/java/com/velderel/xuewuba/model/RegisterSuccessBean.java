/*
 * Holds the full set of account fields for one registered user as a mutable bean, with one setter
 * and one getter per private field and no logic beyond storing and returning values. Personal,
 * school, company, audit and bookkeeping fields sit side by side, and none is derived from or
 * checked against another. A new instance has 0 in every int and null in every String, so a reader
 * must treat null or 0 as possibly never set.
 */
package com.velderel.xuewuba.model;

/**
 * Only the implicit public no-argument constructor exists, and equals, hashCode and toString come
 * from Object, so two beans built from the same values are not equal.
 */
public class RegisterSuccessBean {

    private String address;
    private int attestation;
    private String auditContent;
    private String bankCard;
    /**
     * Counters such as bunchFlowers, crown, flower, integral and praise are ints with no bounds,
     * so negative values are kept, and adding past Integer.MAX_VALUE wraps around to negative.
     */
    private int bunchFlowers;
    /**
     * Picture fields such as businessLicensePic, headPic, idCardPic and pic are plain Strings with
     * no format check; whatever text is set is returned.
     */
    private String businessLicensePic;
    /**
     * classGradeId, facultyId, gradeId and schoolId are Strings here but ints in
     * PlatformBean.MemberEntity. Moving a value across needs Integer.parseInt, which turns "12"
     * into 12 but throws NumberFormatException for null or text such as "12a".
     */
    private String classGradeId;
    private String classGradeName;
    private String company;
    private String companyIntro;
    private String companyType;
    private String companyTypeName;
    /**
     * createTime and updateTime are raw strings; no date parsing happens, so their format is
     * whatever was set.
     */
    private String createTime;
    private String createUser;
    private int crown;
    private String email;
    private String facultyId;
    private String facultyName;
    private int flag;
    private int flower;
    /**
     * Because the field name begins with get, its accessors are getGetCodeStr and setGetCodeStr,
     * and bean tools that derive property names from accessors see a property named getCodeStr.
     */
    private String getCodeStr;
    private int grade;
    private String gradeId;
    private String gradeName;
    private String headPic;
    private String honor;
    private int id;
    private String idCard;
    private String idCardPic;
    private int integral;
    private String legalPerson;
    private String mobile;
    /**
     * money is a String, not a number. Arithmetic on it first needs parsing, for example new
     * BigDecimal(money), which throws NumberFormatException on non-decimal text and
     * NullPointerException on null.
     */
    private String money;
    private String name;
    private String nickName;
    private String oauthAccount;
    /**
     * oauthType, sex, status and type are bare ints with no allowed set defined here, so any int
     * is stored.
     */
    private int oauthType;
    private String password;
    private String pic;
    private int praise;
    private String schoolId;
    private String schoolName;
    private int sex;
    private String source;
    private int status;
    /**
     * statusView is separate from status; setting one leaves the other as it was, so the two can
     * disagree.
     */
    private String statusView;
    private String tel;
    private String token;
    private int type;
    private String updateTime;
    private String updateUser;
    /**
     * version is an ordinary int field, and nothing in this class increments or compares it.
     */
    private int version;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAttestation(int attestation) {
        this.attestation = attestation;
    }

    public void setAuditContent(String auditContent) {
        this.auditContent = auditContent;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setBunchFlowers(int bunchFlowers) {
        this.bunchFlowers = bunchFlowers;
    }

    public void setBusinessLicensePic(String businessLicensePic) {
        this.businessLicensePic = businessLicensePic;
    }

    public void setClassGradeId(String classGradeId) {
        this.classGradeId = classGradeId;
    }

    public void setClassGradeName(String classGradeName) {
        this.classGradeName = classGradeName;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompanyIntro(String companyIntro) {
        this.companyIntro = companyIntro;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setCompanyTypeName(String companyTypeName) {
        this.companyTypeName = companyTypeName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCrown(int crown) {
        this.crown = crown;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacultyId(String facultyId) {
        this.facultyId = facultyId;
    }

    public void setFacultyName(String facultyName) {
        this.facultyName = facultyName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFlower(int flower) {
        this.flower = flower;
    }

    public void setGetCodeStr(String getCodeStr) {
        this.getCodeStr = getCodeStr;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    /**
     * id is an int while several other identifiers are Strings, so an unset id reads 0 but an
     * unset schoolId reads null.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdCardPic(String idCardPic) {
        this.idCardPic = idCardPic;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOauthAccount(String oauthAccount) {
        this.oauthAccount = oauthAccount;
    }

    public void setOauthType(int oauthType) {
        this.oauthType = oauthType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusView(String statusView) {
        this.statusView = statusView;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Replaces the stored token outright; the previous value is not kept anywhere in this bean.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getAddress() {
        return address;
    }

    public int getAttestation() {
        return attestation;
    }

    public String getAuditContent() {
        return auditContent;
    }

    public String getBankCard() {
        return bankCard;
    }

    public int getBunchFlowers() {
        return bunchFlowers;
    }

    public String getBusinessLicensePic() {
        return businessLicensePic;
    }

    public String getClassGradeId() {
        return classGradeId;
    }

    public String getClassGradeName() {
        return classGradeName;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyIntro() {
        return companyIntro;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getCompanyTypeName() {
        return companyTypeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public int getCrown() {
        return crown;
    }

    public String getEmail() {
        return email;
    }

    public String getFacultyId() {
        return facultyId;
    }

    public String getFacultyName() {
        return facultyName;
    }

    public int getFlag() {
        return flag;
    }

    public int getFlower() {
        return flower;
    }

    public String getGetCodeStr() {
        return getCodeStr;
    }

    public int getGrade() {
        return grade;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getHonor() {
        return honor;
    }

    public int getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdCardPic() {
        return idCardPic;
    }

    public int getIntegral() {
        return integral;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOauthAccount() {
        return oauthAccount;
    }

    public int getOauthType() {
        return oauthType;
    }

    public String getPassword() {
        return password;
    }

    public String getPic() {
        return pic;
    }

    public int getPraise() {
        return praise;
    }

    /**
     * Returns the String id as stored, or null if it was never set; callers that need a number
     * must parse it as described on the field.
     */
    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getSex() {
        return sex;
    }

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusView() {
        return statusView;
    }

    public String getTel() {
        return tel;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns 0 both when type was never set and when 0 was set explicitly; the bean cannot tell
     * these cases apart.
     */
    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public int getVersion() {
        return version;
    }
}
