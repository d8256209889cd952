/*
 * Holds one record made of a few scalar fields and an optional nested member, as mutable beans
 * filled through setters and read through getters. PlatformBean keeps a reference to a
 * MemberEntity, and each class stores its values in private fields that setters overwrite and
 * getters return unchanged, with no validation or derived values. A new instance has 0 in every
 * int field and null in every reference, so getMember returns null until setMember is called.
 */
package com.velderel.xuewuba.model;

public class PlatformBean {

    private String createTime;
    private int id;
    /**
     * Null until setMember runs, so a chain such as getMember().getId() throws
     * NullPointerException on a bean whose member was never set.
     */
    private MemberEntity member;
    /**
     * num and sourceType are plain ints with no range check, so negative values are stored as
     * given.
     */
    private int num;
    private String sourceExplain;
    private int sourceType;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Keeps the passed object itself, so later setter calls on that MemberEntity are also seen
     * through getMember.
     */
    public void setMember(MemberEntity member) {
        this.member = member;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSourceExplain(String sourceExplain) {
        this.sourceExplain = sourceExplain;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public MemberEntity getMember() {
        return member;
    }

    public int getNum() {
        return num;
    }

    public String getSourceExplain() {
        return sourceExplain;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Being a static nested class, MemberEntity holds no link to any PlatformBean and can be
     * created on its own as new PlatformBean.MemberEntity(); one instance may be shared by several
     * outer beans.
     */
    public static class MemberEntity {

        private int attestation;
        private int bunchFlowers;
        /**
         * The school, faculty, grade and class identifiers are ints, while the matching names are
         * separate strings, so an id and its name can disagree and nothing checks one against the
         * other.
         */
        private int classGradeId;
        private String classGradeName;
        private int crown;
        private int facultyId;
        private String facultyName;
        private int flag;
        private int flower;
        private int grade;
        private int gradeId;
        private String gradeName;
        private String headPic;
        /**
         * This id is separate from the outer PlatformBean id; the two are never compared or copied
         * into each other here.
         */
        private int id;
        private int integral;
        private String mobile;
        private String nickName;
        /**
         * oauthType, sex, type and status are bare ints; any value is stored, and no meaning for
         * the values is defined in this class.
         */
        private int oauthType;
        private String password;
        private int praise;
        private int schoolId;
        private String schoolName;
        private int sex;
        private int status;
        private String statusView;
        /**
         * Strings such as this one are kept exactly as set and returned by reference; since Java
         * strings are immutable, sharing them needs no copy.
         */
        private String token;
        private int type;
        private int version;

        public void setAttestation(int attestation) {
            this.attestation = attestation;
        }

        public void setBunchFlowers(int bunchFlowers) {
            this.bunchFlowers = bunchFlowers;
        }

        public void setClassGradeId(int classGradeId) {
            this.classGradeId = classGradeId;
        }

        public void setClassGradeName(String classGradeName) {
            this.classGradeName = classGradeName;
        }

        public void setCrown(int crown) {
            this.crown = crown;
        }

        public void setFacultyId(int facultyId) {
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

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setOauthType(int oauthType) {
            this.oauthType = oauthType;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusView(String statusView) {
            this.statusView = statusView;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * setType takes an int here, while NoticeBean's type is a String, so a value cannot move
         * between the two beans without conversion.
         */
        public void setType(int type) {
            this.type = type;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public int getAttestation() {
            return attestation;
        }

        public int getBunchFlowers() {
            return bunchFlowers;
        }

        public int getClassGradeId() {
            return classGradeId;
        }

        public String getClassGradeName() {
            return classGradeName;
        }

        public int getCrown() {
            return crown;
        }

        public int getFacultyId() {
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

        public int getGrade() {
            return grade;
        }

        public int getGradeId() {
            return gradeId;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public int getId() {
            return id;
        }

        public int getIntegral() {
            return integral;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public int getOauthType() {
            return oauthType;
        }

        public String getPassword() {
            return password;
        }

        public int getPraise() {
            return praise;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public int getSex() {
            return sex;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusView() {
            return statusView;
        }

        public String getToken() {
            return token;
        }

        public int getType() {
            return type;
        }

        public int getVersion() {
            return version;
        }
    }
}
