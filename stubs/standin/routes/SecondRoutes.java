/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's second area, the
 * second-hand market (secondHandBazaar/*). Posts, their collections, replies and reports are kept in the tables
 * second_posts, second_collections, second_replies and second_reports (the home feed reads them too); a post's praise
 * is its number of collections. Pictures go to the shared files table and are served under
 * /learnEasy/upload/secondhand/<file id>.jpg. */
package standin.routes;

import standin.Db;
import standin.Req;
import standin.StandInServer;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class SecondRoutes {
    private static final String P = "/learnEasy/appAccess/secondHandBazaar/";
    private static final String PICS = "/learnEasy/upload/secondhand/";
    private static final int PAGE = 10;
    /** Order of the feed (a time in ms, kept rising): a new or polished post gets the next value and goes to the top. */
    private static final AtomicLong POLISH = new AtomicLong();

    private static long next() {
        return POLISH.updateAndGet(v -> Math.max(v + 1, System.currentTimeMillis()));
    }

    public static void register(StandInServer s) {
        final Db db = s.db;

        // 发布或编辑（multipart: pic0..picN；编辑时带 id，旧图保留、新图追加）
        s.on(P + "appReleaseOrEditSecondHandBazaar", r -> {
            Map<String, Object> me = r.user();
            if (me == null) {
                return StandInServer.fail("请先登录");
            }
            Map<String, Object> post;
            String id = r.p("id", "");
            if (id.isEmpty()) {
                post = Db.row("memberId", Db.text(me.get("id")), "schoolId", Db.text(me.get("schoolId")), "pic", "",
                        "share", 0, "createTime", now());
            } else {
                post = db.find("second_posts", "id", id);
                if (post == null || !Db.same(post.get("memberId"), me.get("id"))) {
                    return StandInServer.fail("该信息不存在或不是您发布的");
                }
            }
            List<String> pics = new ArrayList<String>();
            if (!Db.text(post.get("pic")).isEmpty()) {
                pics.add(Db.text(post.get("pic")));
            }
            for (Map.Entry<String, Req.Part> f : r.files.entrySet()) {
                if (f.getKey().matches("pic\\d+") && f.getValue().data.length > 0) {
                    pics.add("upload/secondhand/" + db.saveFile(f.getValue().fileName, f.getValue().data) + ".jpg");
                }
            }
            if (pics.isEmpty()) {
                return StandInServer.fail("请选择图片");
            }
            post.put("pic", String.join(",", pics));
            post.put("content", utf8(r.p("content", "")).trim());
            post.put("contentClassify", r.p("contentClassify", "3"));
            post.put("isStandTreat", r.p("isStandTreat", "0"));
            post.put("isBidPrice", r.p("isBidPrice", "0"));
            post.put("currentPrice", price(r.p("currentPrice")));
            post.put("originalPrice", price(r.p("originalPrice")));
            post.put("obligatePhone", r.p("obligatePhone", ""));
            post.put("isBrandNew", r.p("isBrandNew", "0"));
            post.put("polish", next());
            if (id.isEmpty()) {
                db.insert("second_posts", post);
            }
            return StandInServer.reply(StandInServer.OK, "发布成功", null);
        });

        s.onPrefix(PICS, r -> {
            byte[] data = db.fileData(r.path.substring(PICS.length()).replace(".jpg", ""));
            return data == null ? StandInServer.fail("图片不存在") : data;
        });

        // 列表：全部/本校（isMySchoolData）、分类（contentClassify）
        s.on(P + "appObtainSecondHandBazaar", r -> {
            Map<String, Object> me = r.user();
            String school = r.p("schoolId", me == null ? "" : Db.text(me.get("schoolId")));
            boolean mine = "1".equals(r.p("isMySchoolData"));
            String classify = r.p("contentClassify", "");
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> p : feed(db)) {
                if ((!mine || Db.same(p.get("schoolId"), school)) && (classify.isEmpty() || Db.same(p.get("contentClassify"), classify))) {
                    rows.add(view(db, p, me));
                }
            }
            return StandInServer.ok(page(rows, r));
        });

        s.on(P + "appObtainMyReleaseSecondHandBazaar", r -> {
            Map<String, Object> me = r.user();
            if (me == null) {
                return StandInServer.fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> p : feed(db)) {
                if (Db.same(p.get("memberId"), me.get("id"))) {
                    rows.add(view(db, p, me));
                }
            }
            return StandInServer.ok(page(rows, r));
        });

        s.on(P + "appObtainSecondHandBazaarDetailData", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> p = db.find("second_posts", "id", r.p("id"));
            if (p == null) {
                return StandInServer.fail("该信息已删除");
            }
            Map<String, Object> m = view(db, p, me);
            Map<String, Object> c = me == null ? null : collection(db, me, p.get("id"));
            m.put("collectionId", c == null ? "" : Db.text(c.get("id")));
            List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> reply : db.where("second_replies", x -> Db.same(x.get("_parentId"), p.get("id")))) {
                Map<String, Object> sub = message(db, reply);
                sub.put("head_pic", sub.get("memberHeadPic"));
                subs.add(sub);
            }
            m.put("subSecondHandBazaarList", subs);
            return StandInServer.ok(m);
        });

        s.on(P + "appJoinCollection", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> p = db.find("second_posts", "id", r.p("id"));
            if (me == null) {
                return StandInServer.fail("请先登录");
            }
            if (p == null) {
                return StandInServer.fail("该信息已删除");
            }
            if (collection(db, me, p.get("id")) != null) {
                return StandInServer.fail("您已收藏过该信息");
            }
            db.insert("second_collections", Db.row("memberId", Db.text(me.get("id")), "postId", Db.text(p.get("id")),
                    "createTime", now(), "order", next()));
            return StandInServer.ok(null);
        });

        // 取消收藏：列表里按信息 id，详情页按 collectionId
        s.on(P + "appRemoveCollection", r -> {
            Map<String, Object> me = r.user();
            if (me == null) {
                return StandInServer.fail("请先登录");
            }
            Map<String, Object> c = r.p("collectionId", "").isEmpty() ? collection(db, me, r.p("id"))
                    : db.find("second_collections", "id", r.p("collectionId"));
            if (c == null || !Db.same(c.get("memberId"), me.get("id"))) {
                return StandInServer.fail("您没有收藏该信息");
            }
            db.remove("second_collections", "id", c.get("id"));
            return StandInServer.reply(StandInServer.OK, "取消收藏成功", null);
        });

        s.on(P + "appObtainMyCollections", r -> {
            Map<String, Object> me = r.user();
            if (me == null) {
                return StandInServer.fail("请先登录");
            }
            List<Map<String, Object>> cs = db.where("second_collections", c -> Db.same(c.get("memberId"), me.get("id")));
            cs.sort((a, b) -> Long.compare(num(b.get("order")), num(a.get("order"))));
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : cs) {
                Map<String, Object> p = db.find("second_posts", "id", c.get("postId"));
                if (p != null) {
                    Map<String, Object> m = view(db, p, me);
                    m.put("collectionId", Db.text(c.get("id")));
                    m.put("nickName", m.get("memberNickName"));
                    m.put("headPic", m.get("memberHeadPic"));
                    m.put("sex", m.get("memberSex"));
                    m.put("orderTime", c.get("createTime"));
                    m.put("replies", m.get("countReplyNum"));
                    rows.add(m);
                }
            }
            return StandInServer.ok(page(rows, r));
        });

        s.on(P + "appJoinShare", r -> {
            Map<String, Object> p = db.find("second_posts", "id", r.p("id"));
            if (p == null) {
                return StandInServer.fail("该信息已删除");
            }
            synchronized (db) {
                p.put("share", (int) num(p.get("share")) + 1);
            }
            return StandInServer.ok(null);
        });

        // 擦亮：自己的信息回到列表最前
        s.on(P + "appPolishSecondHandBazaarData", r -> {
            Map<String, Object> p = own(db, r);
            if (p == null) {
                return StandInServer.fail("该信息不存在或不是您发布的");
            }
            p.put("polish", next());
            return StandInServer.reply(StandInServer.OK, "擦亮成功", null);
        });

        s.on(P + "appRemoveSecondHandBazaar", r -> {
            Map<String, Object> p = own(db, r);
            if (p == null) {
                return StandInServer.fail("该信息不存在或不是您发布的");
            }
            db.remove("second_posts", "id", p.get("id"));
            db.remove("second_collections", "postId", p.get("id"));
            db.remove("second_replies", "_parentId", p.get("id"));
            return StandInServer.reply(StandInServer.OK, "删除成功", null);
        });

        s.on(P + "appInformSecondHandBazaar", r -> {
            Map<String, Object> me = r.user();
            if (me == null) {
                return StandInServer.fail("请先登录");
            }
            if (db.find("second_posts", "id", r.p("id")) == null) {
                return StandInServer.fail("该信息已删除");
            }
            db.insert("second_reports", Db.row("memberId", Db.text(me.get("id")), "postId", r.p("id"),
                    "informContent", r.p("informContent", ""), "createTime", now()));
            return StandInServer.reply(StandInServer.OK, "举报成功", null);
        });

        // 评论或回复：_parentId 为信息 id，msgAcceptMemberId 为被回复的人
        s.on(P + "appReplySecondHandBazaar", r -> {
            Map<String, Object> me = r.user();
            if (me == null) {
                return StandInServer.fail("请先登录");
            }
            if (db.find("second_posts", "id", r.p("_parentId")) == null) {
                return StandInServer.fail("该信息已删除");
            }
            if (r.p("content", "").trim().isEmpty()) {
                return StandInServer.fail("请输入回复内容！");
            }
            db.insert("second_replies", Db.row("_parentId", r.p("_parentId"), "memberId", Db.text(me.get("id")),
                    "msgAcceptMemberId", r.p("msgAcceptMemberId", ""), "content", r.p("content"),
                    "msgReadStatus", "0", "createTime", now()));
            return StandInServer.reply(StandInServer.OK, "回复成功", null);
        });

        // 别人给我的回复（我的消息），未读的那些，点开后标为已读
        s.on(P + "appObtainOthersReplyToMySecondHandBazaarData", r -> {
            Map<String, Object> me = r.user();
            if (me == null) {
                return StandInServer.fail("请先登录");
            }
            return StandInServer.ok(page(messages(db, x -> toMe(x, me)), r));
        });

        s.on(P + "appObtainUnreadSecondHandBazaarData", r -> {
            Map<String, Object> me = r.user();
            if (me == null) {
                return StandInServer.fail("请先登录");
            }
            return StandInServer.ok(messages(db, x -> toMe(x, me) && "0".equals(x.get("msgReadStatus"))));
        });

        s.on(P + "appClickUnreadSecondHandBazaarData", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> reply = db.find("second_replies", "id", r.p("id"));
            if (me == null || reply == null || !toMe(reply, me)) {
                return StandInServer.fail("消息不存在");
            }
            reply.put("msgReadStatus", "1");
            return StandInServer.ok(null);
        });

        s.on(P + "appObtainMyReplyToOthersSecondHandBazaarData", r -> {
            Map<String, Object> me = r.user();
            if (me == null) {
                return StandInServer.fail("请先登录");
            }
            return StandInServer.ok(page(messages(db, x -> Db.same(x.get("memberId"), me.get("id"))), r));
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The app sends the UTF-8 bytes of the text re-read as ISO-8859-1; this turns them back. */
    private static String utf8(String s) {
        for (char c : s.toCharArray()) {
            if (c > 0xFF) {
                return s;
            }
        }
        String t = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        return t.indexOf('\uFFFD') >= 0 ? s : t;
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : 0;
    }

    private static String price(String s) {
        try {
            return String.format("%.2f", Double.parseDouble(s.trim()));
        } catch (Exception e) {
            return "0.00";
        }
    }

    /** All posts, newest (or last polished) first. */
    private static List<Map<String, Object>> feed(Db db) {
        List<Map<String, Object>> all = db.where("second_posts", p -> true);
        all.sort((a, b) -> Long.compare(num(b.get("polish")), num(a.get("polish"))));
        return all;
    }

    private static <T> List<T> page(List<T> rows, Req r) {
        int from = Math.max(0, (r.i("pageNo", 1) - 1) * PAGE);
        return new ArrayList<T>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())));
    }

    private static Map<String, Object> collection(Db db, Map<String, Object> me, Object postId) {
        List<Map<String, Object>> cs = db.where("second_collections",
                c -> Db.same(c.get("memberId"), me.get("id")) && Db.same(c.get("postId"), postId));
        return cs.isEmpty() ? null : cs.get(0);
    }

    /** The caller's own post named by the id parameter, or null. */
    private static Map<String, Object> own(Db db, Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> p = db.find("second_posts", "id", r.p("id"));
        return me == null || p == null || !Db.same(p.get("memberId"), me.get("id")) ? null : p;
    }

    private static boolean toMe(Map<String, Object> reply, Map<String, Object> me) {
        return Db.same(reply.get("msgAcceptMemberId"), me.get("id")) && !Db.same(reply.get("memberId"), me.get("id"));
    }

    /** A post as the list rows and the detail read it, with the poster, the counts and the caller's collection. */
    private static Map<String, Object> view(Db db, Map<String, Object> p, Map<String, Object> me) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : new String[] {"id", "memberId", "content", "contentClassify", "isStandTreat", "isBidPrice",
                "currentPrice", "originalPrice", "obligatePhone", "isBrandNew", "pic", "share", "createTime"}) {
            m.put(k, p.get(k) == null ? "" : Db.text(p.get(k)));
        }
        poster(db, p.get("memberId"), m);
        m.put("praise", String.valueOf(db.where("second_collections", c -> Db.same(c.get("postId"), p.get("id"))).size()));
        m.put("countReplyNum", String.valueOf(db.where("second_replies", x -> Db.same(x.get("_parentId"), p.get("id"))).size()));
        m.put("isCollection", me != null && collection(db, me, p.get("id")) != null ? "1" : "0");
        return m;
    }

    private static void poster(Db db, Object memberId, Map<String, Object> m) {
        Map<String, Object> u = db.userById(memberId);
        m.put("memberNickName", u == null ? "" : Db.text(u.get("nickName")));
        m.put("memberHeadPic", u == null || u.get("headPic") == null ? "" : Db.text(u.get("headPic")));
        m.put("memberSex", u == null || u.get("sex") == null ? "2" : Db.text(u.get("sex")));
        m.put("schoolName", u == null || u.get("schoolName") == null ? "" : Db.text(u.get("schoolName")));
    }

    /** Replies as Message rows (the replier's name, avatar and school), newest first. */
    private static List<Map<String, Object>> messages(Db db, java.util.function.Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> rs = db.where("second_replies", which);
        for (int i = rs.size() - 1; i >= 0; i--) {
            out.add(message(db, rs.get(i)));
        }
        return out;
    }

    private static Map<String, Object> message(Db db, Map<String, Object> reply) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : new String[] {"id", "_parentId", "memberId", "msgAcceptMemberId", "content", "msgReadStatus", "createTime"}) {
            m.put(k, reply.get(k) == null ? "" : Db.text(reply.get(k)));
        }
        poster(db, reply.get("memberId"), m);
        return m;
    }
}
