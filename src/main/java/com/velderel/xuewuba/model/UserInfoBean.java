/*
 * Read-only holder of a member's profile. It has ten private string fields, each with a getter and
 * none with a setter, so the values are only assigned from outside this class.
 */
package com.velderel.xuewuba.model;

/**
 * 会员资料（member/appObtainMemberInfo）
 */
public class UserInfoBean {
    private String nickName;
    private String schoolName;
    private String facultyName;
    private String sex;
    private String headPic;
    private String attestation;
    private String auditContent;
    private String idCardPic;
    /**
     * integral and registerDays are strings, so callers must parse them before doing any
     * arithmetic.
     */
    private String integral;
    private String registerDays;

    public String getNickName() {
        return nickName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getFacultyName() {
        return facultyName;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getAttestation() {
        return attestation;
    }

    public String getAuditContent() {
        return auditContent;
    }

    public String getIdCardPic() {
        return idCardPic;
    }

    public String getIntegral() {
        return integral;
    }

    public String getRegisterDays() {
        return registerDays;
    }
}
