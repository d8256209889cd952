/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's home area: the home feed
 * (waiting errands, second-hand posts and open find-helper tasks that other areas' requests stored in their tables
 * onTheWayRecords, second_posts and seekHelper, newest first), the ads,
 * the notices and the carousel messages (reference data in standin/data/home.json). */
package standin.routes;

import standin.Db;
import standin.Ref;
import standin.Req;
import standin.StandInServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HomeRoutes {
    static final int PAGE_SIZE = 10;

    public static void register(StandInServer s) {
        s.on("/learnEasy/appAccess/learnEasyPublic/appObtainIndexDatas", r -> {
            List<Map<String, Object>> feed = feed(r.server.db);
            return StandInServer.ok(page(feed, r.i("pageNo", 1), PAGE_SIZE));
        });

        s.on("/learnEasy/appAccess/advertisement/appObtainAdvertisement", r -> {
            List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> ad : Ref.list("home", "ads")) {
                if (r.p("adShowId") == null || Db.same(ad.get("adShowId"), r.p("adShowId"))) {
                    ads.add(Db.row("id", ad.get("id"), "adPic", ad.get("adPic"), "link", ad.get("link")));
                }
            }
            return StandInServer.ok(page(ads, r.i("pageNO", 1), r.i("pageSize", 10)));
        });

        s.on("/learnEasy/appAccess/member/appObtainNotice", r -> {
            List<Map<String, Object>> notices = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> n : Ref.list("home", "notices")) {
                notices.add(Db.row("noticeId", n.get("noticeId"), "title", n.get("title"), "publishTime", n.get("publishTime"), "isTop", n.get("isTop")));
            }
            notices.sort((a, b) -> Db.text(b.get("publishTime")).compareTo(Db.text(a.get("publishTime"))));
            return StandInServer.ok(page(notices, r.i("pageNO", 1), r.i("pageSize", 10)));
        });

        s.on("/learnEasy/appAccess/advertisement/appObtainCarouselMsgAdvertisement", r -> {
            List<Map<String, Object>> msgs = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> m : Ref.list("home", "carouselMsgs")) {
                msgs.add(Db.row("id", Db.text(m.get("id")), "title", m.get("title")));
            }
            return StandInServer.ok(page(msgs, r.i("pageNo", 1), 10));
        });
    }

    /** Waiting errands (sourceType = recordType 1-4), second-hand posts (5) and open find-helper tasks (6). */
    static List<Map<String, Object>> feed(Db db) {
        List<Map<String, Object>> feed = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : db.where("onTheWayRecords", o -> Db.same(o.get("recordStatus"), 1))) {
            Map<String, Object> m = item(db, o.get("id"), Db.text(o.get("recordType")), o.get("promoterId"), o.get("recordTime"));
            m.put("orderNo", o.get("orderNo"));
            m.put("content", o.get("formPlace") + "#$#" + o.get("goPlace"));
            m.put("moneyReward", String.format("%.2f", o.get("moneyReward") == null ? 0.0 : Double.parseDouble(Db.text(o.get("moneyReward")))));
            feed.add(m);
        }
        for (Map<String, Object> p : db.where("second_posts", p -> true)) {
            Map<String, Object> m = item(db, p.get("id"), "5", p.get("memberId"), p.get("createTime"));
            m.put("content", p.get("content"));
            m.put("pic", p.get("pic") == null || "".equals(p.get("pic")) ? null : p.get("pic"));
            m.put("share", Db.text(p.get("share") == null ? 0 : p.get("share")));
            m.put("praise", String.valueOf(db.where("second_collections", c -> Db.same(c.get("postId"), p.get("id"))).size()));
            m.put("replies", String.valueOf(db.where("second_replies", c -> Db.same(c.get("_parentId"), p.get("id"))).size()));
            feed.add(m);
        }
        for (Map<String, Object> t : db.where("seekHelper", t -> !Db.same(t.get("isShield"), 1))) {
            Map<String, Object> m = item(db, t.get("id"), "6", t.get("memberId"), t.get("convertPublishTime"));
            m.put("content", t.get("content"));
            m.put("applyNum", String.valueOf(db.where("seekHelperApply", a -> Db.same(a.get("seekHelperId"), t.get("id"))).size()));
            feed.add(m);
        }
        feed.sort((a, b) -> Db.text(b.get("time")).compareTo(Db.text(a.get("time"))));
        for (Map<String, Object> m : feed) {
            m.remove("time");
        }
        return feed;
    }

    private static Map<String, Object> item(Db db, Object id, String sourceType, Object memberId, Object time) {
        Map<String, Object> u = db.userById(memberId);
        return Db.row("id", Db.text(id), "sourceType", sourceType, "title", null,
                "nickName", u == null ? null : u.get("nickName"), "schoolName", u == null ? null : u.get("schoolName"),
                "headPic", u == null ? null : u.get("headPic"), "time", time == null ? "" : Db.text(time));
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> all, int pageNo, int pageSize) {
        int from = Math.max(pageNo - 1, 0) * pageSize;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<Map<String, Object>>(all.subList(from, Math.min(from + pageSize, all.size())));
    }
}
