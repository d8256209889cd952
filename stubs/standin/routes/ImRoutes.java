/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's im area — the find-helper
 * board (seekHelper/*: label school, posts, my posts, task detail, joining/leaving a task's group = applying,
 * applicants, choosing a helper, my applications), the IM token, contacts and red packets.
 * Tables: "seekHelper" {id, memberId, schoolId, content, contentClassify, isAnonymous, isShield (0 open), convertPublishTime},
 * "seekHelperApply" {id, seekHelperId, promoterId, proposerId, applyStatus, applyTime},
 * "contacts" {id, memberId, contactMemberId}, "redPackets" {id, sendMemberId, acceptMemberId, redMoney};
 * users get "seekHelperSchoolId" (the board's school) and their "balance" moves with red packets. */
package standin.routes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.Db;
import standin.Req;
import standin.StandInServer;

public class ImRoutes {
    private static final String SH = "/learnEasy/appAccess/seekHelper/";

    public static void register(final StandInServer s) {
        final Db db = s.db;

        // ---- the find-helper board ----
        s.on(SH + "appSetLabel", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            if (r.p("schoolId", "").isEmpty()) {
                return StandInServer.fail("请选择学校");
            }
            u.put("seekHelperSchoolId", r.p("schoolId"));
            return StandInServer.ok(null);
        });

        s.on(SH + "appReleaseSeekHelper", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            if (r.p("content", "").trim().isEmpty()) {
                return StandInServer.fail("内容不能为空");
            }
            Object school = u.get("seekHelperSchoolId") != null ? u.get("seekHelperSchoolId") : u.get("schoolId");
            Map<String, Object> row = db.insert("seekHelper", Db.row("memberId", u.get("id"), "schoolId", school == null ? "" : Db.text(school),
                    "content", r.p("content"), "contentClassify", r.p("contentClassify", "other"),
                    "isAnonymous", r.i("isAnonymous", 0), "isShield", 0,
                    "convertPublishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return StandInServer.ok(post(db, row));
        });

        // page p counts from the newest posts; each page is returned oldest first (order=ASC)
        s.on(SH + "appObtainSeekHelper", r -> {
            final String school = r.p("schoolId", "");
            final String classify = r.p("contentClassify", "");
            List<Map<String, Object>> rows = db.where("seekHelper", p -> (!"1".equals(r.p("isMySchoolData")) || Db.same(p.get("schoolId"), school))
                    && (classify.isEmpty() || classify.equals(p.get("contentClassify"))));
            Collections.reverse(rows);
            int size = r.i("pageSize", 20);
            int from = Math.max(0, (r.i("pageNo", 1) - 1) * size);
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (int i = Math.min(rows.size(), from + size) - 1; i >= from; i--) {
                out.add(post(db, rows.get(i)));
            }
            return StandInServer.ok(out);
        });

        s.on(SH + "appObtainMyReleaseSeekHelper", r -> {
            final Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> p : db.where("seekHelper", p -> Db.same(p.get("memberId"), u.get("id")))) {
                out.add(post(db, p));
            }
            return StandInServer.ok(out);
        });

        s.on(SH + "appRemoveAllSeekHelper", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            db.remove("seekHelper", "memberId", u.get("id"));
            return StandInServer.ok(null);
        });

        s.on(SH + "appObtainSeekHelperDetailData", r -> {
            Map<String, Object> p = db.find("seekHelper", "id", r.p("id"));
            if (p == null || Db.same(p.get("isShield"), 1)) {
                return StandInServer.reply("0", "该任务已经结束", null);
            }
            return StandInServer.ok(post(db, p));
        });

        // joining a task's group chat is applying to help with it
        s.on(SH + "appJoinRongYunGroupId", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            Map<String, Object> p = db.find("seekHelper", "id", r.p("seekHelperId"));
            if (p == null || Db.same(p.get("isShield"), 1)) {
                return StandInServer.fail("该任务已经结束");
            }
            if (!Db.same(p.get("memberId"), u.get("id")) && apply(db, p.get("id"), u.get("id")) == null) {
                db.insert("seekHelperApply", Db.row("seekHelperId", p.get("id"), "promoterId", p.get("memberId"),
                        "proposerId", u.get("id"), "applyStatus", 0, "applyTime", now()));
            }
            return StandInServer.ok(null);
        });

        s.on(SH + "appQuitRongYunGroupId", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            Map<String, Object> a = apply(db, r.p("seekHelperId"), u.get("id"));
            if (a == null) {
                return StandInServer.fail("你不在该群中");
            }
            synchronized (db) {
                db.table("seekHelperApply").remove(a);
            }
            return StandInServer.reply(StandInServer.OK, "已退出该群", null);
        });

        s.on(SH + "appObtainSeekHelperApplyData", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> a : db.where("seekHelperApply", a -> Db.same(a.get("seekHelperId"), r.p("seekHelperId")))) {
                Map<String, Object> m = member(db, a.get("proposerId"));
                m.putAll(a);
                out.add(m);
            }
            return StandInServer.ok(out);
        });

        s.on(SH + "appSeekHelperChoiceApplicant", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> p = db.find("seekHelper", "id", r.p("seekHelperId"));
            if (u == null || p == null || !Db.same(p.get("memberId"), u.get("id"))) {
                return StandInServer.fail("只有发布者可以选择帮手");
            }
            Map<String, Object> a = apply(db, p.get("id"), r.p("proposerId"));
            if (a == null) {
                return StandInServer.fail("该用户没有申请");
            }
            a.put("applyStatus", 1);
            return StandInServer.ok(null);
        });

        s.on(SH + "appSeekHelperApplyWorkerTaskData", r -> {
            final Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            final String status = r.p("applyStatus", "");
            List<Map<String, Object>> rows = db.where("seekHelperApply", a -> Db.same(a.get("proposerId"), u.get("id"))
                    && (status.isEmpty() || Db.same(a.get("applyStatus"), status)));
            int size = r.i("pageSize", 20);
            int from = Math.max(0, (r.i("pageNo", 1) - 1) * size);
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (int i = from; i < Math.min(rows.size(), from + size); i++) {
                Map<String, Object> a = rows.get(i);
                Map<String, Object> m = member(db, a.get("promoterId"));
                Map<String, Object> p = db.find("seekHelper", "id", a.get("seekHelperId"));
                m.putAll(a);
                m.put("content", p == null ? "" : p.get("content"));
                out.add(m);
            }
            return StandInServer.ok(out);
        });

        // ---- IM token: the IM stand-in reads the user id before '@' ----
        s.on("/learnEasy/appAccess/learnEasyPublic/appRongCloudGetToken", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            return StandInServer.ok(Db.text(u.get("id")) + "@" + UUID.randomUUID());
        });

        // ---- contacts (the app reads success from a non-object obj) ----
        s.on("/learnEasy/appAccess/myContact/appObtainMyContact", r -> {
            final Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : db.where("contacts", c -> Db.same(c.get("memberId"), u.get("id")))) {
                Map<String, Object> m = member(db, c.get("contactMemberId"));
                m.put("contactMemberId", c.get("contactMemberId"));
                out.add(m);
            }
            return StandInServer.ok(out);
        });

        s.on("/learnEasy/appAccess/myContact/appAddMyContact", r -> {
            final Map<String, Object> u = r.user();
            final String id = r.p("contactMemberId", "");
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            if (db.userById(id) == null) {
                return StandInServer.fail("用户不存在");
            }
            if (db.where("contacts", c -> Db.same(c.get("memberId"), u.get("id")) && Db.same(c.get("contactMemberId"), id)).isEmpty()) {
                db.insert("contacts", Db.row("memberId", u.get("id"), "contactMemberId", db.userById(id).get("id")));
            }
            return StandInServer.ok("添加成功");
        });

        s.on("/learnEasy/appAccess/myContact/appDeleteMyContact", r -> {
            final Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            final List<String> ids = java.util.Arrays.asList(r.p("contactMemberIds", "").split(","));
            boolean removed;
            synchronized (db) {
                removed = db.table("contacts").removeIf(c -> Db.same(c.get("memberId"), u.get("id")) && ids.contains(Db.text(c.get("contactMemberId"))));
            }
            return removed ? StandInServer.ok("删除成功") : StandInServer.fail("联系人不存在");
        });

        // ---- red packets: the sender's balance goes to the receiver ----
        s.on("/learnEasy/appAccess/member/appSendRed", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> to = db.userById(r.p("acceptMemberId"));
            double money = r.d("redMoney", -1);
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            if (to == null || Db.same(to.get("id"), u.get("id"))) {
                return StandInServer.fail("收红包的用户不存在");
            }
            if (money <= 0) {
                return StandInServer.fail("红包金额不正确");
            }
            synchronized (db) {
                double balance = ((Number) u.get("balance")).doubleValue();
                if (balance < money) {
                    return StandInServer.fail("余额不足");
                }
                u.put("balance", balance - money);
                to.put("balance", ((Number) to.get("balance")).doubleValue() + money);
            }
            db.insert("redPackets", Db.row("sendMemberId", u.get("id"), "acceptMemberId", to.get("id"), "redMoney", money));
            return StandInServer.ok(null);
        });
    }

    private static String now() {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }

    private static Map<String, Object> apply(Db db, Object seekHelperId, Object proposerId) {
        List<Map<String, Object>> a = db.where("seekHelperApply", x -> Db.same(x.get("seekHelperId"), seekHelperId)
                && Db.same(x.get("proposerId"), proposerId));
        return a.isEmpty() ? null : a.get(0);
    }

    /** A user's public data as the board rows and applicant rows carry it. */
    private static Map<String, Object> member(Db db, Object id) {
        Map<String, Object> u = db.userById(id);
        return Db.row("nickName", u == null ? "" : u.get("nickName"), "headPic", u == null || u.get("headPic") == null ? "" : u.get("headPic"),
                "sex", u == null ? "0" : Db.text(u.get("sex")), "mobile", u == null ? "" : u.get("mobile"),
                "attestation", u == null || u.get("attestation") == null ? 0 : u.get("attestation"),
                "schoolId", u == null || u.get("schoolId") == null ? "" : Db.text(u.get("schoolId")));
    }

    /** A board post with its author's data; an anonymous author's name and picture are left out. */
    private static Map<String, Object> post(Db db, Map<String, Object> p) {
        Map<String, Object> u = db.userById(p.get("memberId"));
        boolean anonymous = Db.same(p.get("isAnonymous"), 1);
        Map<String, Object> m = Db.row("id", p.get("id"), "memberId", p.get("memberId"),
                "memberSchoolId", u == null || u.get("schoolId") == null ? "" : Db.text(u.get("schoolId")),
                "schoolId", p.get("schoolId"), "isAnonymous", p.get("isAnonymous"),
                "attestation", u == null || u.get("attestation") == null ? 0 : u.get("attestation"),
                "isShield", p.get("isShield"), "contentClassify", p.get("contentClassify"),
                "memberNickName", anonymous || u == null ? "" : u.get("nickName"),
                "memberHeadPic", anonymous || u == null || u.get("headPic") == null ? "" : u.get("headPic"),
                "content", p.get("content"),
                "convertPublishTime", p.get("convertPublishTime"));
        return m;
    }
}
