/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's errand board ("one the way"):
 * the list and detail of the errand records that the post area stores in table "onTheWayRecords", grabbing, bids
 * (table "bargainings"), choosing a bidder, raising the reward, cancelling, completing (the reward moves from the
 * promoter's wallet to the grabber's through PostRoutes.spend/credit), closing and rating (table "evaluateRecords");
 * the school buildings (reference data; canteens carry their windows from PostRoutes.windows) and the reminder
 * settings kept on the user (rolePushIdStr). */
package standin.routes;

import standin.Db;
import standin.Ref;
import standin.Req;
import standin.StandInServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BoardRoutes {
    static final String BASE = "/learnEasy/appAccess/";
    static final String RECORDS = "onTheWayRecords";
    static final String BIDS = "bargainings";

    public static void register(StandInServer s) {
        // ---- school buildings (reference data) ----
        s.on(BASE + "schoolBuilding/appSchoolBuildingsBySchoolIdAndBuildingTypes", r -> {
            List<String> types = Arrays.asList(r.p("buildingTypes", "").split(","));
            return StandInServer.ok(buildings(r.p("schoolId"), types));
        });
        s.on(BASE + "schoolBuilding/appSchoolBuildingsBySchoolId", r -> {
            List<Map<String, Object>> list = buildings(r.p("schoolId"),
                    r.p("buildingType") == null ? null : Arrays.asList(r.p("buildingType")));
            for (Map<String, Object> b : list) {
                b.put("windowDatas", PostRoutes.windows(r.server, b.get("id")));
            }
            return StandInServer.ok(list);
        });

        // ---- the board, my requests (isPublisher=1) and my jobs (isRober=1) ----
        s.on(BASE + "onTheWayRecord/appObtainOnTheWayRecord", r -> {
            Map<String, Object> u = r.user();
            boolean mine = "1".equals(r.p("isPublisher")), robbed = "1".equals(r.p("isRober"));
            if ((mine || robbed) && u == null) {
                return StandInServer.ok(new ArrayList<Object>());
            }
            List<String> statuses = Arrays.asList(r.p("recordStatus", "1,2,3,4").split(","));
            String school = r.p("goSchoolId", "0");
            List<Map<String, Object>> rows = r.server.db.where(RECORDS, o ->
                    statuses.contains(Db.text(o.get("recordStatus")))
                    && (mine ? Db.same(o.get("promoterId"), u.get("id")) : true)
                    && (robbed ? Db.same(o.get("robOrderPersonId"), u.get("id")) : true)
                    && ("0".equals(school) || Db.same(o.get("goSchoolId"), school))
                    && (r.p("recordType") == null || Db.same(o.get("recordType"), r.p("recordType")))
                    && (r.p("goBuildingId") == null || Db.same(o.get("goBuildingId"), r.p("goBuildingId"))));
            String orderBy = r.p("orderBy", "recordTime");
            Comparator<Map<String, Object>> by = "moneyReward".equals(orderBy)
                    ? Comparator.comparingDouble(o -> num(o.get("moneyReward")))
                    : Comparator.comparing(o -> time(o, orderBy));
            rows.sort("ASC".equalsIgnoreCase(r.p("order")) ? by : by.reversed());
            int size = r.i("pageSize", 10), from = (r.i("pageNo", 1) - 1) * size;
            List<Object> page = new ArrayList<Object>();
            for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
                page.add(out(r.server.db, rows.get(i)));
            }
            return StandInServer.ok(page);
        });

        s.on(BASE + "onTheWayRecord/appObtainOnTheWayRecordDetail", r -> {
            Map<String, Object> o = record(r);
            return StandInServer.ok(o == null ? null : out(r.server.db, o));
        });

        // ---- a helper takes an order, or offers another price ----
        s.on(BASE + "onTheWayRecord/appRobOrder", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> o = record(r);
            if (u == null) return StandInServer.fail("请先登录");
            if (o == null) return StandInServer.fail("订单不存在");
            if (Db.same(o.get("promoterId"), u.get("id"))) return StandInServer.fail("不能抢自己发布的任务");
            String sexRule = sexRule(o, u);
            if (sexRule != null) return StandInServer.fail(sexRule);
            synchronized (r.server.db) {
                if (!Db.same(o.get("recordStatus"), 1)) {
                    return StandInServer.reply("30000", "手慢了", null);
                }
                takeBy(o, u);
            }
            return StandInServer.ok(null);
        });

        s.on(BASE + "onTheWayRecord/appBargainingOrder", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> o = record(r);
            if (u == null) return StandInServer.fail("请先登录");
            if (o == null) return StandInServer.fail("订单不存在");
            if (!Db.same(o.get("recordStatus"), 1)) return StandInServer.fail("该任务已被抢");
            if (Db.same(o.get("promoterId"), u.get("id"))) return StandInServer.fail("不能对自己发布的任务议价");
            if (r.p("charge") == null || num(r.p("charge")) <= 0) return StandInServer.fail("请输入价格");
            String sexRule = sexRule(o, u);
            if (sexRule != null) return StandInServer.fail(sexRule);
            Map<String, Object> bid = null;
            for (Map<String, Object> b : bids(r.server.db, o)) {
                if (Db.same(b.get("robMemberId"), u.get("id"))) bid = b;
            }
            if (bid == null) {
                bid = r.server.db.insert(BIDS, Db.row("orderNo", o.get("orderNo"), "onTheWayRecordId", o.get("id"),
                        "robMemberId", Db.text(u.get("id")), "robStatus", 1));
            }
            bid.put("robMemberName", u.get("nickName"));
            bid.put("robMemberSex", Db.text(u.get("sex") == null ? 2 : u.get("sex")));
            bid.put("robMemberHeadPic", u.get("headPic"));
            bid.put("robAttestation", u.get("attestation") == null ? 0 : u.get("attestation"));
            bid.put("robMemberWorkerGradeType", u.get("workerGradeType") == null ? 1 : u.get("workerGradeType"));
            bid.put("charge", whole(num(r.p("charge"))));
            bid.put("remark", r.p("remark"));
            bid.put("robTime", now());
            return StandInServer.ok(null);
        });

        // ---- the promoter looks at the bids and picks one ----
        s.on(BASE + "onTheWayRecord/appObtainWorkerWantDoOrder", r -> {
            Map<String, Object> o = own(r);
            if (o == null) return StandInServer.fail("订单不存在");
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> b : bids(r.server.db, o)) {
                if (Db.same(b.get("robStatus"), 1)) list.add(b);
            }
            return StandInServer.ok(StandInServer.copy(list));
        });

        s.on(BASE + "onTheWayRecord/appChoiceWorkerDoOrder", r -> {
            Map<String, Object> o = own(r);
            if (o == null) return StandInServer.fail("订单不存在");
            if (!Db.same(o.get("recordStatus"), 1)) return StandInServer.fail("该任务已有人接单");
            Map<String, Object> chosen = null;
            for (Map<String, Object> b : bids(r.server.db, o)) {
                if (Db.same(b.get("robMemberId"), r.p("workerId")) && Db.same(b.get("robStatus"), 1)) chosen = b;
            }
            Map<String, Object> worker = r.server.db.userById(r.p("workerId"));
            if (chosen == null || worker == null) return StandInServer.fail("该议价已失效");
            for (Map<String, Object> b : bids(r.server.db, o)) {
                b.put("robStatus", b == chosen ? 2 : 3);
            }
            o.put("moneyReward", num(chosen.get("charge")));
            takeBy(o, worker);
            return StandInServer.ok(null);
        });

        s.on(BASE + "onTheWayRecord/appAdditionalMoneyToOnTheWayRecord", r -> {
            Map<String, Object> o = own(r);
            if (o == null) return StandInServer.fail("订单不存在");
            int st = (int) num(o.get("recordStatus"));
            if (st != -1 && st != 1 && st != 2) return StandInServer.fail("该任务不能修改赏金");
            double diff = num(r.p("additionalMoney"));
            double reward = num(o.get("moneyReward")) + ("0".equals(r.p("addOrSubtract")) ? -diff : diff);
            if (diff <= 0 || reward < 0) return StandInServer.fail("赏金不正确");
            o.put("moneyReward", reward);
            return StandInServer.ok(null);
        });

        // ---- the promoter confirms the job done: the reward goes from the promoter's balance to the helper ----
        s.on(BASE + "onTheWayRecord/appConfirmCompleteOrder", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> o = own(r);
            if (o == null) return StandInServer.fail("订单不存在");
            int st = (int) num(o.get("recordStatus"));
            Map<String, Object> helper = r.server.db.userById(o.get("robOrderPersonId"));
            if ((st != 2 && st != 4) || helper == null) return StandInServer.fail("该任务还不能完成");
            double reward = num(o.get("moneyReward"));
            synchronized (r.server.db) {
                if (!PostRoutes.spend(r.server, u, reward, "任务赏金：" + o.get("orderNo"))) {
                    return StandInServer.reply(StandInServer.FAIL, "余额不足，请先充值", Db.row("money", reward));
                }
                PostRoutes.credit(r.server, helper, reward, "完成任务：" + o.get("orderNo"));
                o.put("recordStatus", 3);
                o.put("actualArrivalTime", now());
            }
            return StandInServer.ok(null);
        });

        // ---- cancel, agree to cancel, close ----
        s.on(BASE + "onTheWayRecord/appCancleOnTheWayRecord", r -> {
            Map<String, Object> o = own(r);
            if (o == null) return StandInServer.fail("订单不存在");
            int st = (int) num(o.get("recordStatus"));
            if (st == -1 || st == 1) {
                o.put("recordStatus", 0);
                for (Map<String, Object> b : bids(r.server.db, o)) {
                    b.put("robStatus", 3);
                }
            } else if (st == 2) {
                o.put("recordStatus", 4);
            } else {
                return StandInServer.fail("该任务不能取消");
            }
            return StandInServer.ok(null);
        });

        s.on(BASE + "onTheWayRecord/appAgreeCancleOnTheWayRecord", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> o = record(r);
            if (u == null) return StandInServer.fail("请先登录");
            if (o == null || !Db.same(o.get("robOrderPersonId"), u.get("id"))) return StandInServer.fail("订单不存在");
            if (!Db.same(o.get("recordStatus"), 4)) return StandInServer.fail("对方没有申请取消");
            o.put("recordStatus", 0);
            return StandInServer.ok(null);
        });

        s.on(BASE + "onTheWayRecord/appCloseOnTheWayRecord", r -> {
            Map<String, Object> o = own(r);
            if (o == null) return StandInServer.fail("订单不存在");
            int st = (int) num(o.get("recordStatus"));
            if (st == 2 || st == 4) return StandInServer.fail("任务进行中，不能删除");
            o.put("recordStatus", 5);
            return StandInServer.ok(null);
        });

        // ---- rating ----
        s.on(BASE + "evaluateRecord/appAddEvaluateRecord", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> o = r.server.db.find(RECORDS, "id", r.p("sourceId"));
            if (u == null) return StandInServer.fail("请先登录");
            if (o == null || !Db.same(o.get("promoterId"), u.get("id")) || !Db.same(o.get("recordStatus"), 3)) {
                return StandInServer.fail("订单不存在");
            }
            if (r.i("evaluateType", 0) < 1 || r.i("evaluateType", 0) > 3) return StandInServer.fail("请选择评价");
            r.server.db.insert("evaluateRecords", Db.row("sourceId", o.get("id"), "sourceTable", r.p("sourceTable"),
                    "evaluateType", r.i("evaluateType", 1), "evaluateContent", r.p("evaluateContent", ""),
                    "promoterId", u.get("id"), "evaluateReceiverId", o.get("robOrderPersonId"), "createTime", now()));
            return StandInServer.ok(null);
        });

        s.on(BASE + "onTheWayRecord/appOnTheWayRecordAlreadyEvaluated", r -> {
            Map<String, Object> o = own(r);
            if (o == null) return StandInServer.fail("订单不存在");
            if (r.server.db.find("evaluateRecords", "sourceId", o.get("id")) == null) return StandInServer.fail("还没有评价");
            o.put("isEvaluate", 1);
            return StandInServer.ok(null);
        });

        // ---- reminder settings: the buildings whose new errands the user wants to hear of ----
        s.on(BASE + "member/appObtainMyRoles", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return StandInServer.fail("请先登录");
            if (u.get("rolePushIdStr") == null) return StandInServer.ok(null);
            return StandInServer.ok(Db.row("roleIdStr", u.get("roleIdStr"), "rolePushIdStr", u.get("rolePushIdStr")));
        });

        s.on(BASE + "member/appJoinOrEditRole", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return StandInServer.fail("请先登录");
            String push = r.p("rolePushIdStr", "");
            if (!push.matches("\\d\\|(\\d+(,\\d+)*)?")) return StandInServer.fail("参数错误");
            u.put("roleIdStr", r.p("roleIdStr"));
            u.put("rolePushIdStr", push);
            return StandInServer.ok(null);
        });
    }

    /** The buildings of a school from the reference data, optionally of some types only. */
    static List<Map<String, Object>> buildings(String schoolId, List<String> types) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> b : Ref.list("reference", "buildings")) {
            if (Db.same(b.get("schoolId"), schoolId) && (types == null || types.contains(Db.text(b.get("type"))))) {
                out.add(Db.row("id", b.get("id"), "schoolId", b.get("schoolId"), "buildingName", b.get("name"),
                        "buildingType", b.get("type")));
            }
        }
        return out;
    }

    /** The record a request names by onTheWayRecordId, else by orderNo. */
    static Map<String, Object> record(Req r) {
        Map<String, Object> o = null;
        if (r.p("onTheWayRecordId") != null && !r.p("onTheWayRecordId").isEmpty()) {
            o = r.server.db.find(RECORDS, "id", r.p("onTheWayRecordId"));
        }
        if (o == null && r.p("orderNo") != null) {
            o = r.server.db.find(RECORDS, "orderNo", r.p("orderNo"));
        }
        return o;
    }

    /** The record, when the caller is its promoter. */
    static Map<String, Object> own(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> o = record(r);
        return u == null || o == null || !Db.same(o.get("promoterId"), u.get("id")) ? null : o;
    }

    static List<Map<String, Object>> bids(Db db, Map<String, Object> o) {
        return db.where(BIDS, b -> Db.same(b.get("onTheWayRecordId"), o.get("id")));
    }

    /** isLimitSex: 1 men only, 0 women only, 2 anyone; user sex 1 man, 0 woman. */
    static String sexRule(Map<String, Object> o, Map<String, Object> u) {
        if (Db.same(o.get("isLimitSex"), 1) && !Db.same(u.get("sex"), 1)) return "该任务限男生";
        if (Db.same(o.get("isLimitSex"), 0) && !Db.same(u.get("sex"), 0)) return "该任务限女生";
        return null;
    }

    /** The record goes to the helper: status 2 (to complete) with the helper's card. */
    static void takeBy(Map<String, Object> o, Map<String, Object> u) {
        o.put("recordStatus", 2);
        o.put("robOrderPersonId", u.get("id"));
        o.put("robOrderPersonName", u.get("nickName"));
        o.put("robOrderPersonHeadPic", u.get("headPic"));
        o.put("robOrderPersonMobile", u.get("mobile"));
        o.put("robOrderPersonSex", u.get("sex"));
    }

    /** A copy of a record as the app reads it: the fields it unboxes are never null. */
    static Map<String, Object> out(Db db, Map<String, Object> o) {
        Map<String, Object> m = new java.util.LinkedHashMap<String, Object>(o);
        int waiting = 0;
        for (Map<String, Object> b : bids(db, o)) {
            if (Db.same(b.get("robStatus"), 1)) waiting++;
        }
        m.put("bargainingNum", waiting);
        m.put("moneyReward", num(o.get("moneyReward")));
        m.put("goodsMoney", num(o.get("goodsMoney")));
        Object[] defaults = {"isLimitSex", 2, "promoterSex", 2, "isEvaluate", 0, "payType", 0,
                "foodOrderDetailList", new ArrayList<Object>()};
        for (int i = 0; i < defaults.length; i += 2) {
            if (m.get((String) defaults[i]) == null) m.put((String) defaults[i], defaults[i + 1]);
        }
        return m;
    }

    static double num(Object v) {
        try {
            return Double.parseDouble(Db.text(v).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 12.0 as 12, so the bid price reads as the whole number the app's Integer field takes. */
    static Object whole(double v) {
        return v == Math.rint(v) ? (Object) (long) v : (Object) v;
    }

    static String time(Map<String, Object> o, String key) {
        Object t = o.get(key);
        if (t == null || "".equals(t)) t = o.get("recordTime");
        return t == null ? "" : Db.text(t);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
