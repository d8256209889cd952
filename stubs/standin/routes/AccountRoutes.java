/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's account area: log in
 * (password and third-party), SMS codes, register, forgotten password, the member profile and its edits, uploads
 * (head picture, ID card, licence, album), follow/complain, feedback, merchant info and the app version.
 * Tables: users (Db), smsCodes {mobile, code}, attentions {memberId, attentionMemberId},
 * complaints {memberId, complaintMemberId, complaintContent}, feedbacks {memberId, feedbackType, feedbackContent}. */
package standin.routes;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.Db;
import standin.Ref;
import standin.Req;
import standin.StandInServer;

public class AccountRoutes {
    private static final String MAIN = "/learnEasy/appAccess/";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(StandInServer s) {
        final Db db = s.db;

        // ---- log in ----
        s.on(MAIN + "member/appLogin", r -> {
            Map<String, Object> u = db.userByMobile(r.p("loginName"));
            if (u == null || !Db.same(u.get("password"), r.p("password"))) {
                return StandInServer.fail("账号或密码错误");
            }
            return StandInServer.ok(member(u));
        });
        s.on(MAIN + "member/appMemeberThirdPartyOauth", r -> {
            String type = r.p("oauthType", "");
            String account = r.p("oauthAccount", "");
            if (account.isEmpty() || !(type.equals("1") || type.equals("3"))) {
                return StandInServer.fail("授权信息不完整");
            }
            List<Map<String, Object>> found = db.where("users", u -> Db.same(type, u.get("oauthType")) && Db.same(account, u.get("oauthAccount")));
            Map<String, Object> u = found.isEmpty() ? null : found.get(0);
            if (u == null) {
                u = db.insert("users", Db.row("oauthType", Integer.valueOf(type), "oauthAccount", account,
                        "nickName", r.p("nickName", ""), "oauthHeadPic", r.p("oauthHeadPic"), "sex", r.i("oauthSex", 2),
                        "token", UUID.randomUUID().toString(), "type", 1, "balance", 0.0));
            }
            if (u.get("mobile") == null) {
                // not registered yet: the app goes on to choose a school and register with this id
                return StandInServer.ok(Db.row("id", u.get("id")));
            }
            Map<String, Object> m = member(u);
            m.put("version", 1);
            return StandInServer.ok(m);
        });

        // ---- SMS codes, register, forgotten password ----
        s.on(MAIN + "learnEasyPublic/appGetNoteCode", r -> {
            String mobile = r.p("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                return StandInServer.fail("手机号格式不正确");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            synchronized (db) {
                db.remove("smsCodes", "mobile", mobile);
                db.insert("smsCodes", Db.row("mobile", mobile, "code", code, "time", System.currentTimeMillis()));
            }
            return StandInServer.ok(null);
        });
        s.on(MAIN + "member/appRegister", r -> {
            String mobile = r.p("mobile", "");
            String password = r.p("password", "");
            if (!codeMatches(db, mobile, r.p("code"))) {
                return StandInServer.fail("验证码错误");
            }
            if (password.isEmpty()) {
                return StandInServer.fail("密码不能为空");
            }
            if (db.userByMobile(mobile) != null) {
                return StandInServer.fail("该手机号已注册");
            }
            Map<String, Object> u = r.p("id") == null ? null : db.userById(r.p("id"));
            if (u != null && u.get("oauthAccount") != null && u.get("mobile") == null) {
                u.put("mobile", mobile);
                u.put("password", password);
            } else {
                u = db.createUser(mobile, password);
            }
            u.put("type", r.i("type", 1));
            u.put("registerTime", System.currentTimeMillis());
            if (!r.p("invitationCode", "").isEmpty()) {
                u.put("invitationCode", r.p("invitationCode"));
            }
            db.remove("smsCodes", "mobile", mobile);
            return StandInServer.ok(Db.row("id", u.get("id"), "token", u.get("token"), "type", u.get("type")));
        });
        s.on(MAIN + "member/appFindPassword", r -> {
            if (db.userByMobile(r.p("mobile")) == null) {
                return StandInServer.fail("该手机号未注册");
            }
            return codeMatches(db, r.p("mobile"), r.p("code")) ? StandInServer.ok(null) : StandInServer.fail("验证码错误");
        });
        s.on(MAIN + "member/appResetPassword", r -> {
            Map<String, Object> u = db.userByMobile(r.p("mobile"));
            if (u == null || !codeMatches(db, r.p("mobile"), r.p("code"))) {
                return StandInServer.fail("验证码错误");
            }
            if (r.p("newPassword", "").isEmpty()) {
                return StandInServer.fail("密码不能为空");
            }
            u.put("password", r.p("newPassword"));
            db.remove("smsCodes", "mobile", r.p("mobile"));
            return StandInServer.ok(null);
        });

        // ---- the member's own profile ----
        s.on(MAIN + "member/appObtainMemberInfo", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            long since = u.get("registerTime") instanceof Number ? ((Number) u.get("registerTime")).longValue() : System.currentTimeMillis();
            long days = (System.currentTimeMillis() - since) / (24L * 3600 * 1000) + 1;
            return StandInServer.ok(Db.row("id", u.get("id"), "nickName", u.get("nickName"), "headPic", u.get("headPic"),
                    "sex", Db.text(u.get("sex")), "schoolName", u.get("schoolName"), "facultyName", u.get("facultyName"),
                    "attestation", attestation(u), "auditContent", u.get("auditContent"), "idCardPic", u.get("idCardPic"),
                    "businessLicensePic", u.get("businessLicensePic"), "integral", Db.text(balance(u)),
                    "registerDays", String.valueOf(days)));
        });
        s.on(MAIN + "member/appUpadeMemberToNickName", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            String nick = r.p("nickName", "").trim();
            if (nick.isEmpty()) {
                return StandInServer.fail("昵称不能为空");
            }
            u.put("nickName", nick);
            return StandInServer.ok(null);
        });
        s.on(MAIN + "member/appUpadeMemberToSex", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            int sex = r.i("sex", -1);
            if (sex < 0 || sex > 2) {
                return StandInServer.fail("性别有误");
            }
            u.put("sex", sex);
            return StandInServer.ok(null);
        });
        s.on(MAIN + "member/appUpadeMemberToSchoolData", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            Map<String, Object> school = ref("schools", r.p("schoolId"));
            if (school == null) {
                return StandInServer.fail("学校不存在");
            }
            String[][] levels = {{"facultyId", "facultyName"}, {"gradeId", "gradeName"}, {"classGradeId", "classGradeName"}};
            Object[][] chosen = new Object[3][];
            Object parent = school.get("id");
            for (int i = 0; i < 3; i++) {
                String id = r.p(levels[i][0], "");
                if (id.isEmpty()) {
                    break;
                }
                Map<String, Object> organ = ref("organs", id);
                if (organ == null || !Db.same(organ.get("parentId"), parent)) {
                    return StandInServer.fail("院系信息有误");
                }
                chosen[i] = new Object[] {Db.text(organ.get("id")), organ.get("name")};
                parent = organ.get("id");
            }
            u.put("schoolId", Db.text(school.get("id")));
            u.put("schoolName", school.get("name"));
            for (int i = 0; i < 3; i++) {
                u.put(levels[i][0], chosen[i] == null ? null : chosen[i][0]);
                u.put(levels[i][1], chosen[i] == null ? null : chosen[i][1]);
            }
            return StandInServer.ok(null);
        });
        s.on(MAIN + "member/appUpadeMemberToFlag", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            u.put("flag", "true".equals(r.p("flag")) ? "1" : "0");
            return StandInServer.ok(null);
        });
        s.on(MAIN + "member/appUpadeMerchantInfo", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            for (String k : new String[] {"company", "companyType", "companyIntro", "address", "tel"}) {
                u.put(k, r.p(k, ""));
            }
            return StandInServer.ok(null);
        });

        // ---- uploads: cloudType 9 head picture, 10 ID card, 11 business licence, 12 album ----
        s.on(MAIN + "member/appUpdateMemberAuthentication", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            Req.Part part = r.files.get("pic0");
            String pic = part == null || part.data.length == 0 ? null : "/upload/" + db.saveFile(part.fileName, part.data) + ".jpg";
            switch (r.p("cloudType", "")) {
            case "9":
                if (pic == null) {
                    pic = r.p("pic");
                }
                if (pic == null || pic.isEmpty()) {
                    return StandInServer.fail("请选择图片");
                }
                u.put("headPic", pic);
                return StandInServer.ok(Db.row("headPic", pic));
            case "10":
                if (pic == null) {
                    return StandInServer.fail("请选择图片");
                }
                u.put("idCardPic", join(u.get("idCardPic"), pic));
                u.put("attestation", "3");
                return StandInServer.ok(Db.row("idCardPic", u.get("idCardPic"), "attestation", "3"));
            case "11":
                if (pic == null) {
                    return StandInServer.fail("请选择图片");
                }
                u.put("businessLicensePic", join(u.get("businessLicensePic"), pic));
                return StandInServer.ok(Db.row("businessLicensePic", u.get("businessLicensePic")));
            case "12":
                String album = (String) u.get("album");
                if (pic != null) {
                    album = join(album, pic);
                } else if (r.p("del_pic") != null) {
                    List<String> pics = new ArrayList<String>(Arrays.asList(album == null ? new String[0] : album.split(",")));
                    if (!pics.remove(r.p("del_pic"))) {
                        return StandInServer.fail("照片不存在");
                    }
                    album = String.join(",", pics);
                } else {
                    return StandInServer.fail("请选择图片");
                }
                u.put("album", album);
                return StandInServer.ok(Db.row("getCodeStr", album));
            default:
                return StandInServer.fail("上传类型有误");
            }
        });
        s.onPrefix("/learnEasy/upload/", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            byte[] data = db.fileData(name.replaceAll("\\..*$", ""));
            return data == null ? StandInServer.fail("文件不存在") : data;
        });

        // ---- another member ----
        s.on(MAIN + "member/appObtainClickViewMerchantInfo", r -> {
            Map<String, Object> u = db.userById(r.p("merchantId"));
            if (u == null) {
                return StandInServer.fail("用户不存在");
            }
            Map<String, Object> me = r.user();
            boolean following = me != null && !db.where("attentions", a -> Db.same(a.get("memberId"), me.get("id"))
                    && Db.same(a.get("attentionMemberId"), u.get("id"))).isEmpty();
            return StandInServer.ok(Db.row("id", u.get("id"), "nickName", u.get("nickName"), "headPic", u.get("headPic"),
                    "mobile", u.get("mobile"), "sex", Db.text(u.get("sex")), "attestation", attestation(u),
                    "flag", "1".equals(u.get("flag")) ? "1" : "0", "schoolName", u.get("schoolName"),
                    "facultyName", u.get("facultyName"), "gradeName", u.get("gradeName"),
                    "classGradeName", u.get("classGradeName"), "isAttention", following ? 1 : 0,
                    "getCodeStr", u.get("album") == null ? "" : u.get("album")));
        });
        s.on(MAIN + "memberComplaint/addMemberAttention", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> other = db.userById(r.p("attentionMemberId"));
            if (me == null || other == null) {
                return StandInServer.fail(me == null ? "请先登录" : "用户不存在");
            }
            synchronized (db) {
                if (db.where("attentions", a -> Db.same(a.get("memberId"), me.get("id")) && Db.same(a.get("attentionMemberId"), other.get("id"))).isEmpty()) {
                    db.insert("attentions", Db.row("memberId", me.get("id"), "attentionMemberId", other.get("id")));
                }
            }
            return StandInServer.ok(null);
        });
        s.on(MAIN + "memberComplaint/cancleMemberAttention", r -> {
            Map<String, Object> me = r.user();
            if (me == null) {
                return StandInServer.fail("请先登录");
            }
            synchronized (db) {
                if (!db.table("attentions").removeIf(a -> Db.same(a.get("memberId"), me.get("id")) && Db.same(a.get("attentionMemberId"), r.p("attentionMemberId")))) {
                    return StandInServer.fail("未关注该用户");
                }
            }
            return StandInServer.ok(null);
        });
        s.on(MAIN + "memberComplaint/addMemberComplaint", r -> {
            Map<String, Object> me = r.user();
            if (me == null) {
                return StandInServer.fail("请先登录");
            }
            if (db.userById(r.p("complaintMemberId")) == null || r.p("complaintContent", "").trim().isEmpty()) {
                return StandInServer.fail("投诉信息不完整");
            }
            db.insert("complaints", Db.row("memberId", me.get("id"), "complaintMemberId", r.p("complaintMemberId"),
                    "complaintContent", r.p("complaintContent")));
            return StandInServer.ok(null);
        });

        // ---- settings: feedback, app version ----
        s.on(MAIN + "afterSaleConduct/appAddAfterSaleConduct", r -> {
            Map<String, Object> me = r.user();
            if (me == null) {
                return StandInServer.fail("请先登录");
            }
            if (r.p("feedbackContent", "").trim().isEmpty()) {
                return StandInServer.fail("反馈内容不能为空");
            }
            db.insert("feedbacks", Db.row("memberId", me.get("id"), "feedbackType", r.p("feedbackType"),
                    "feedbackContent", r.p("feedbackContent")));
            return StandInServer.ok(null);
        });
        s.on(MAIN + "member/appObtainNewAppVersion", r -> {
            Map<String, Object> latest = null;
            for (Map<String, Object> v : Ref.list("account", "versions")) {
                if (Db.same(v.get("appType"), r.p("appType", "1"))) {
                    latest = v;
                }
            }
            if (latest == null) {
                return StandInServer.fail("暂无版本信息");
            }
            String mine = r.p("versionCode", "");
            if (mine.equals(latest.get("versionCode")) || mine.equals(latest.get("versionName"))) {
                return StandInServer.reply(StandInServer.FAIL, "已是最新版本", latest.get("versionName"));
            }
            return StandInServer.ok(Db.row("versionCode", latest.get("versionCode"), "versionName", latest.get("versionName"),
                    "remark", latest.get("remark"), "url", latest.get("url")));
        });
        s.onPrefix("/learnEasy/apk/", r -> {
            for (Map<String, Object> v : Ref.list("account", "versions")) {
                if (("/learnEasy/a" + v.get("url")).equals(r.path)) {
                    return ((String) v.get("content")).getBytes("UTF-8");
                }
            }
            return StandInServer.fail("文件不存在");
        });
    }

    /** The fields of a member the app keeps after logging in (UserBean). */
    private static Map<String, Object> member(Map<String, Object> u) {
        return Db.row("id", u.get("id"), "type", u.get("type"), "token", u.get("token"), "mobile", u.get("mobile"),
                "password", u.get("password"), "nickName", u.get("nickName"), "headPic", u.get("headPic"),
                "sex", u.get("sex"), "attestation", attestation(u), "isStore", u.get("isStore") == null ? "0" : Db.text(u.get("isStore")),
                "isShopUser", u.get("isShopUser") == null ? "0" : Db.text(u.get("isShopUser")),
                "schoolId", u.get("schoolId") == null ? null : Db.text(u.get("schoolId")), "schoolName", u.get("schoolName"),
                "facultyId", u.get("facultyId"), "facultyName", u.get("facultyName"), "gradeId", u.get("gradeId"),
                "gradeName", u.get("gradeName"), "classGradeId", u.get("classGradeId"), "classGradeName", u.get("classGradeName"));
    }

    private static String attestation(Map<String, Object> u) {
        return u.get("attestation") == null ? "0" : Db.text(u.get("attestation"));
    }

    private static Object balance(Map<String, Object> u) {
        return u.get("balance") == null ? 0.0 : u.get("balance");
    }

    private static boolean codeMatches(Db db, String mobile, String code) {
        Map<String, Object> sent = db.find("smsCodes", "mobile", mobile);
        return sent != null && code != null && code.equals(sent.get("code"));
    }

    private static String join(Object list, String pic) {
        return list == null || Db.text(list).isEmpty() ? pic : Db.text(list) + "," + pic;
    }

    private static Map<String, Object> ref(String key, String id) {
        if (id == null) {
            return null;
        }
        for (Map<String, Object> m : Ref.list("reference", key)) {
            if (Db.same(m.get("id"), id)) {
                return m;
            }
        }
        return null;
    }
}
