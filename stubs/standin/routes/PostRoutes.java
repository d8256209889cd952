/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's post area — posting errands
 * and food orders (table "onTheWayRecords", the records the board shows), the canteens' windows and foods and the
 * food cart (reference data standin/data/post.json; table "carts"), paying for orders from the balance, by Alipay or
 * by WeChat, recharging (table "recharges"), the wallet (users' "balance", its ledger in table "terraceMoney"), the
 * withdrawal accounts (table "memberAccounts") and withdrawals (table "enchashments"), and the nearby-school search of
 * the map host. Alipay order strings this server signs are kept in table "alipayTrades"; a trade is paid when
 * Alipay's notify (sent by a paying cashier, which only tests put in place) reaches /public/alipayNotify. */
package standin.routes;

import standin.Db;
import standin.Ref;
import standin.Req;
import standin.StandInServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers request handlers on a StandInServer, and each one works on rows shared through its Db,
 * locking on that Db where it reads and then changes them. Errand and food-order records start at
 * recordStatus -1 (unpaid) when goods money is involved and 1 otherwise, and the payment handlers
 * turn an unpaid record into 1 with a payType. An Alipay payment stores a pending trade that holds
 * a Runnable; that Runnable runs only when a later notify names the trade while it is still
 * waiting and reports TRADE_SUCCESS with the same amount. The spend and credit methods change the
 * user's balance, rounded to cents, and add a ledger row. The page helper returns copies of the
 * rows of one page.
 */
public class PostRoutes {
    static final String BASE = "/learnEasy/appAccess/";
    static final String RECORDS = "onTheWayRecords";

    public static void register(StandInServer s) {
        Db db = s.db;

        // ---- posting errands (express 3, other 4) ----
        s.on(BASE + "onTheWayRecord/appAddOnTheWayRecord", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            int type = r.i("recordType", 0);
            if (type != 3 && type != 4) {
                return StandInServer.fail("任务类型错误");
            }
            if (r.p("goPlace", "").trim().isEmpty() || r.p("goMobile", "").trim().isEmpty()) {
                return StandInServer.fail("请指定收件人、送达地址、手机号码等信息！！");
            }
            double reward = r.d("moneyReward", -1), goods = r.d("goodsMoney", 0);
            if (reward < 0 || goods < 0) {
                return StandInServer.fail("金额错误");
            }
            Map<String, Object> o = record(u, type, goods > 0 ? -1 : 1);
            o.put("formPlace", r.p("formPlace", ""));
            o.put("goPlace", r.p("goPlace"));
            o.put("goAddress", r.p("goAddress", ""));
            o.put("goContacts", r.p("goContacts", ""));
            o.put("goMobile", r.p("goMobile"));
            o.put("goBuildingId", r.p("goBuildingId", ""));
            o.put("expressName", r.p("expressName", ""));
            o.put("pickupTime", r.p("pickupTime", ""));
            o.put("goodsName", r.p("goodsName", ""));
            o.put("goodsVolume", r.p("goodsVolume", ""));
            o.put("goodsMoney", whole(goods));
            o.put("moneyReward", whole(reward));
            o.put("description", r.p("remark", ""));
            o.put("isLimitSex", r.i("isLimitSex", 2));
            db.insert(RECORDS, o);
            o.put("orderNo", "OTW" + (100000 + (Integer) o.get("id")));
            return StandInServer.ok(new LinkedHashMap<String, Object>(o));
        });

        // ---- food: canteens with their windows, the foods of a window, search, order ----
        s.on(BASE + "schoolBuilding/appObtainSchoolAllBuildingAndWindows", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            List<String> types = java.util.Arrays.asList(r.p("buildingTypes", "").split(","));
            for (Map<String, Object> b : Ref.list("reference", "buildings")) {
                if (Db.same(b.get("schoolId"), r.p("schoolId")) && types.contains(Db.text(b.get("type")))) {
                    out.add(Db.row("id", b.get("id"), "buildingName", b.get("name"), "buildingType", b.get("type"),
                            "windowDatas", windows(s, b.get("id"))));
                }
            }
            return StandInServer.ok(out);
        });
        s.on(BASE + "schoolBuilding/appObtainFoodMerchantToFoods", r -> {
            Map<String, Object> m = merchant(r.p("foodMerchantId"));
            if (m == null) {
                return StandInServer.fail("商家不存在");
            }
            Map<String, Object> seller = seller(m);
            seller.put("foodList", foods(m, null));
            return StandInServer.ok(Collections.singletonList(seller));
        });
        s.on(BASE + "schoolBuilding/appObtainSchoolFoods", r -> {
            String key = r.p("searchContent", "").trim();
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> m : Ref.list("post", "foodMerchants")) {
                if ("1".equals(r.p("isMySchoolData")) && !Db.same(m.get("schoolId"), r.p("schoolId"))) {
                    continue;
                }
                if (r.p("buildingId") != null && !Db.same(m.get("buildingId"), r.p("buildingId"))) {
                    continue;
                }
                List<Map<String, Object>> found = foods(m, ((String) m.get("foodMerchantName")).contains(key) ? null : key);
                if (!found.isEmpty()) {
                    Map<String, Object> seller = seller(m);
                    seller.put("foodList", found);
                    out.add(seller);
                }
            }
            return StandInServer.ok(out);
        });
        s.on(BASE + "foodOrder/appAddFoodOrder", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            Map<String, Object> a = db.find("addresses", "id", r.p("addressId"));
            if (a == null || !Db.same(a.get("memberId"), u.get("id"))) {
                return StandInServer.fail("请选择送货地址");
            }
            String[] ids = r.p("productIdStr", "").split(",");
            String[] nums = r.p("quantityStr", "").split(",");
            if (ids.length != nums.length || r.p("productIdStr", "").isEmpty()) {
                return StandInServer.fail("请选择美食");
            }
            List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
            List<String> names = new ArrayList<String>(), canteens = new ArrayList<String>();
            double total = 0;
            for (int i = 0; i < ids.length; i++) {
                Map<String, Object> f = food(ids[i]);
                int n = Integer.parseInt(nums[i].trim());
                if (f == null || n <= 0) {
                    return StandInServer.fail("美食不存在");
                }
                Map<String, Object> m = merchant(f.get("foodMerchantId"));
                double price = ((Number) f.get("foodPrice")).doubleValue();
                total += price * n;
                lines.add(Db.row("formMerchantId", m.get("id"), "formMerchantName", m.get("foodMerchantName"),
                        "foodName", f.get("foodName"), "foodQuantity", n, "foodPrice", whole(price)));
                names.add(f.get("foodName") + "x" + n);
                String canteen = buildingName(m.get("buildingId"));
                if (!canteens.contains(canteen)) {
                    canteens.add(canteen);
                }
            }
            Map<String, Object> o = record(u, 2, -1);
            o.put("formPlace", String.join(" ", canteens));
            o.put("goPlace", a.get("buildingName"));
            o.put("goAddress", a.get("address"));
            o.put("goContacts", a.get("recipients"));
            o.put("goMobile", a.get("obligatePhone"));
            o.put("goBuildingId", a.get("buildingId"));
            o.put("pickupTime", r.p("hopeServiceTime", ""));
            o.put("hopeServiceTime", r.p("hopeServiceTime", ""));
            o.put("goodsName", String.join("、", names));
            o.put("goodsVolume", "小件");
            o.put("goodsMoney", whole(Math.round(total * 100) / 100.0));
            o.put("moneyReward", whole(r.d("moneyReward", 0)));
            o.put("description", r.p("remark", ""));
            o.put("isLimitSex", 2);
            o.put("foodOrderDetailList", lines);
            db.insert(RECORDS, o);
            o.put("orderNo", "OTW" + (100000 + (Integer) o.get("id")));
            // what was ordered leaves the food cart
            synchronized (db) {
                for (String id : ids) {
                    db.table("carts").removeIf(c -> Db.same(c.get("memberId"), u.get("id")) && Db.same(c.get("productId"), id.trim()));
                }
            }
            return StandInServer.ok(Db.row("orderNo", o.get("orderNo"), "id", o.get("id")));
        });

        // ---- the food cart kept on the server (RiceSearchActivity) ----
        s.on(BASE + "cart/appObtainMyCarts", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            return StandInServer.ok(StandInServer.copy(db.where("carts", c -> Db.same(c.get("memberId"), u.get("id")))));
        });
        s.on(BASE + "cart/addToShoppingCart", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> f = food(r.p("productId"));
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            if (f == null) {
                return StandInServer.fail("美食不存在");
            }
            synchronized (db) {
                Map<String, Object> c = cart(db, u, r.p("productId"));
                if (c == null) {
                    Map<String, Object> m = merchant(f.get("foodMerchantId"));
                    c = Db.row("memberId", u.get("id"), "productId", f.get("id"), "foodName", f.get("foodName"),
                            "foodPrice", f.get("foodPrice"), "foodMerchantId", m.get("id"), "foodMerchantName", m.get("foodMerchantName"), "num", 0);
                    c.put("id", f.get("id"));
                    db.table("carts").add(c);
                }
                c.put("num", ((Number) c.get("num")).intValue() + Math.max(1, r.i("num", 1)));
                return StandInServer.ok(new LinkedHashMap<String, Object>(c));
            }
        });
        s.on(BASE + "cart/cancelFromShoppingCart", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            synchronized (db) {
                Map<String, Object> c = cart(db, u, r.p("productId"));
                if (c == null) {
                    return StandInServer.fail("购物车里没有这个美食");
                }
                int n = ((Number) c.get("num")).intValue() - Math.max(1, r.i("num", 1));
                if (n <= 0) {
                    db.table("carts").remove(c);
                } else {
                    c.put("num", n);
                }
            }
            return StandInServer.ok(null);
        });

        // ---- paying for an errand or food order: balance, Alipay, WeChat ----
        for (String path : new String[] {"onTheWayRecord/terraceMoneyAlipayOnTheWayRecord", "foodOrder/terraceMoneyAlipayFoodOrder"}) {
            s.on(BASE + path, r -> {
                Map<String, Object> u = r.user();
                Map<String, Object> o = unpaid(r);
                if (o == null) {
                    return StandInServer.fail("订单不存在或已支付");
                }
                synchronized (db) {
                    if (!spend(s, u, num(o.get("goodsMoney")), "支付订单" + o.get("orderNo"))) {
                        return StandInServer.fail("余额不足");
                    }
                    paid(o, 3);
                }
                return StandInServer.ok(null);
            });
        }
        for (String path : new String[] {"onTheWayRecord/alipayOnTheWayRecord", "onTheWayRecord/alipayRechargeToTerraceMoney", "foodOrder/alipayFoodOrder"}) {
            s.on(BASE + path, r -> {
                Map<String, Object> o = unpaid(r);
                if (o == null) {
                    return StandInServer.fail("订单不存在或已支付");
                }
                return StandInServer.ok(alipayOrder(r, (String) o.get("orderNo"), num(o.get("goodsMoney")), "跑腿订单" + o.get("orderNo"),
                        () -> paid(o, 1)));
            });
        }
        for (String path : new String[] {"onTheWayRecord/weChatPay_return_onTheWayRecord", "onTheWayRecord/weChatPayTerraceMoney_return", "foodOrder/weChatPay_return_foodOrder"}) {
            s.on(BASE + path, r -> {
                Map<String, Object> o = unpaid(r);
                if (o == null) {
                    return StandInServer.fail("订单不存在或已支付");
                }
                synchronized (db) {
                    paid(o, 2);
                }
                return StandInServer.ok(null);
            });
        }

        // ---- recharging the balance by Alipay (PayUtils.buyCashMoneyPay), cancelling, Alipay's notify ----
        s.on("/public/cashMoney", r -> {
            Map<String, Object> u = r.user();
            double money = r.d("money", 0);
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            if (money <= 0) {
                return StandInServer.fail("请输入充值金额");
            }
            Map<String, Object> c = db.insert("recharges", Db.row("memberId", u.get("id"), "money", money, "createTime", now()));
            String no = "CZ" + (100000 + (Integer) c.get("id"));
            c.put("outTradeNo", no);
            return StandInServer.ok(alipayOrder(r, no, money, "平台余额充值", () -> credit(s, u, money, "充值")));
        });
        s.on("/public/paycancel", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> c = db.find("recharges", "outTradeNo", r.p("orderId"));
            if (u == null || c == null || !Db.same(c.get("memberId"), u.get("id"))) {
                return StandInServer.fail("订单不存在");
            }
            synchronized (db) {
                Map<String, Object> t = db.find("alipayTrades", "outTradeNo", r.p("orderId"));
                if (!"WAIT_BUYER_PAY".equals(t.get("status"))) {
                    return StandInServer.fail("订单已支付");
                }
                t.put("status", "TRADE_CLOSED");
            }
            return StandInServer.ok(null);
        });
        s.on("/public/alipayNotify", r -> {
            synchronized (db) {
                Map<String, Object> t = db.find("alipayTrades", "outTradeNo", r.p("out_trade_no"));
                if (t == null || !"WAIT_BUYER_PAY".equals(t.get("status")) || !"TRADE_SUCCESS".equals(r.p("trade_status"))
                        || Math.abs(num(t.get("amount")) - r.d("total_fee", -1)) > 0.001) {
                    return "fail";
                }
                t.put("status", "TRADE_SUCCESS");
                ((Runnable) t.get("onPaid")).run();
            }
            return "success";
        });

        // ---- the wallet ----
        s.on(BASE + "terraceMoney/appObtainMemberTerraceMoney", r -> {
            Map<String, Object> u = r.user();
            return u == null ? StandInServer.fail("请先登录") : StandInServer.ok(Db.text(whole(balance(u))));
        });
        s.on(BASE + "terraceMoney/appObtainTerraceMoney", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            List<Map<String, Object>> mine = db.where("terraceMoney", m -> Db.same(m.get("memberId"), u.get("id")));
            Collections.reverse(mine);
            return StandInServer.ok(page(mine, r.i("pageNo", 1), r.i("pageSize", 10)));
        });
        s.on(BASE + "memberEnchashment/appObtainMemberAccount", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            return StandInServer.ok(StandInServer.copy(db.where("memberAccounts", a -> Db.same(a.get("memberId"), u.get("id")))));
        });
        s.on(BASE + "memberEnchashment/appObtainBanks", r -> StandInServer.ok(Ref.list("post", "banks")));
        s.on(BASE + "memberEnchashment/appAddMemberAccount", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            String type = r.p("paymentType", "");
            String[] needed = "1".equals(type) ? new String[] {"otherName", "otherAccount", "bankName", "bankNum", "bankAddress"}
                    : new String[] {"otherName", "otherAccount"};
            for (String k : needed) {
                if (r.p(k, "").trim().isEmpty()) {
                    return StandInServer.fail("账户信息不完整");
                }
            }
            if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
                return StandInServer.fail("账户类型错误");
            }
            Map<String, Object> a = Db.row("memberId", u.get("id"), "paymentType", type,
                    "paymentTypeName", "1".equals(type) ? "银行卡" : "2".equals(type) ? "支付宝" : "微信",
                    "otherName", r.p("otherName"), "otherAccount", r.p("otherAccount"), "createTime", now(), "status", "1");
            if ("1".equals(type)) {
                // a bank card's holder and phone come as otherName/otherAccount and are read back as name/obligatePhone
                a.put("name", r.p("otherName"));
                a.put("obligatePhone", r.p("otherAccount"));
                a.put("bankName", r.p("bankName"));
                a.put("bankCode", r.p("bankCode", ""));
                a.put("bankAbbr", r.p("bankCode", ""));
                a.put("bankNum", r.p("bankNum"));
                a.put("bankAddress", r.p("bankAddress"));
            }
            db.insert("memberAccounts", a);
            return StandInServer.ok(null);
        });
        s.on(BASE + "memberEnchashment/appAddMemberEnchashment", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            double value = r.d("enchashmentValue", 0);
            int type = r.i("paymentType", 0);
            String account = type == 1 ? r.p("bankNum", "") : r.p("otherAccount", "");
            if (value <= 0) {
                return StandInServer.fail("提现金额不能为0");
            }
            if ((type != 1 && type != 2) || account.trim().isEmpty()) {
                return StandInServer.fail("请选择提现账户");
            }
            synchronized (db) {
                if (!spend(s, u, value, "提现")) {
                    return StandInServer.fail("超过可提现金额");
                }
                db.insert("enchashments", Db.row("memberId", u.get("id"), "paymentType", type,
                        "bankNum", type == 1 ? account : null, "bankName", r.p("bankName"), "name", type == 1 ? r.p("name") : r.p("otherName"),
                        "otherAccount", type == 2 ? account : null, "enchashmentApplyStatus", 1, "approvalRemark", null,
                        "enchashmentValue", whole(value), "enchashmentApplyTime", now()));
            }
            return StandInServer.ok(null);
        });
        s.on(BASE + "memberEnchashment/appObtainMyMemberEnchashment", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            List<Map<String, Object>> mine = db.where("enchashments", e -> Db.same(e.get("memberId"), u.get("id")));
            if ("DESC".equalsIgnoreCase(r.p("order"))) {
                Collections.reverse(mine);
            }
            return StandInServer.ok(page(mine, r.i("pageNo", 1), 10));
        });

        // ---- the map host's nearby search (SchoolSelectActivity): schools of the reference data by distance ----
        s.on("api.map.baidu.com", "/geosearch/v3/nearby", r -> {
            String[] at = r.p("location", "0,0").split(",");
            double lng = Double.parseDouble(at[0]), lat = Double.parseDouble(at[1]);
            String q = r.p("q", "");
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> sc : Ref.list("reference", "schools")) {
                if (((String) sc.get("name")).contains(q)) {
                    double dx = (((Number) sc.get("longitude")).doubleValue() - lng) * 111000 * Math.cos(Math.toRadians(lat));
                    double dy = (((Number) sc.get("latitude")).doubleValue() - lat) * 111000;
                    found.add(Db.row("schoolId", sc.get("id"), "schoolName", sc.get("name"), "distance", (long) Math.sqrt(dx * dx + dy * dy)));
                }
            }
            found.sort((a, b) -> Long.compare((Long) a.get("distance"), (Long) b.get("distance")));
            int size = r.i("page_size", 10);
            List<Map<String, Object>> contents = page(found, r.i("page_index", 0) + 1, size);
            Map<String, Object> reply = Db.row("status", 0, "total", found.size(), "size", contents.size(), "contents", contents);
            return reply;
        });
    }

    // ---- money, for this area's routes and others' (board: rewards; print: file orders) ----

    /** The user's wallet balance. */
    public static double balance(Map<String, Object> user) {
        Object b = user.get("balance");
        return b instanceof Number ? ((Number) b).doubleValue() : num(b);
    }

    /** Takes amount from the user's balance with a "-" ledger row; false (and nothing changes) when it is short. */
    public static boolean spend(StandInServer s, Map<String, Object> user, double amount, String explain) {
        synchronized (s.db) {
            if (balance(user) + 0.0001 < amount) {
                return false;
            }
            user.put("balance", Math.round((balance(user) - amount) * 100) / 100.0);
            s.db.insert("terraceMoney", Db.row("memberId", user.get("id"), "sourceExplain", explain, "createTime", now(), "sourceType", 2, "num", whole(amount)));
            return true;
        }
    }

    /** Adds amount to the user's balance with a "+" ledger row. */
    public static void credit(StandInServer s, Map<String, Object> user, double amount, String explain) {
        synchronized (s.db) {
            user.put("balance", Math.round((balance(user) + amount) * 100) / 100.0);
            s.db.insert("terraceMoney", Db.row("memberId", user.get("id"), "sourceExplain", explain, "createTime", now(), "sourceType", 1, "num", whole(amount)));
        }
    }

    /** An Alipay order string for a trade this server opens; onPaid runs when Alipay's notify reports it paid. */
    public static String alipayOrder(Req r, String outTradeNo, double amount, String subject, Runnable onPaid) {
        synchronized (r.server.db) {
            r.server.db.table("alipayTrades").removeIf(t -> outTradeNo.equals(t.get("outTradeNo")) && "WAIT_BUYER_PAY".equals(t.get("status")));
            r.server.db.insert("alipayTrades", Db.row("outTradeNo", outTradeNo, "amount", amount, "status", "WAIT_BUYER_PAY", "onPaid", onPaid));
        }
        String money = new java.math.BigDecimal(amount).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        return "partner=\"2088000000000000\"&seller_id=\"pay@campus-helper.example\"&out_trade_no=\"" + outTradeNo
                + "\"&subject=\"" + subject + "\"&body=\"" + subject + "\"&total_fee=\"" + money
                + "\"&notify_url=\"http://" + r.host + "/public/alipayNotify\"&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
    }

    /** The food windows (sellers) of a canteen building, as vo.Seller rows; [] for other buildings. */
    public static List<Map<String, Object>> windows(StandInServer s, Object buildingId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : Ref.list("post", "foodMerchants")) {
            if (Db.same(m.get("buildingId"), buildingId)) {
                out.add(seller(m));
            }
        }
        return out;
    }

    // ---- helpers ----

    private static Map<String, Object> record(Map<String, Object> u, int type, int status) {
        return Db.row("promoterId", u.get("id"), "promoterName", u.get("nickName"), "promoterHeadPic", u.get("headPic"),
                "promoterSex", u.get("sex") == null ? 2 : u.get("sex"), "promoterMobile", u.get("mobile"),
                "goSchoolId", u.get("schoolId"), "schoolName", u.get("schoolName"), "recordType", type, "recordStatus", status,
                "bargainingNum", 0, "recordTime", now(), "payType", 0, "isEvaluate", 0,
                "foodOrderDetailList", new ArrayList<Object>());
    }

    /** The caller's own unpaid record named by orderId (or orderNo). */
    private static Map<String, Object> unpaid(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> o = r.server.db.find(RECORDS, "id", r.p("orderId"));
        if (o == null) {
            o = r.server.db.find(RECORDS, "orderNo", r.p("orderNo"));
        }
        if (u == null || o == null || !Db.same(o.get("promoterId"), u.get("id")) || !Db.same(o.get("recordStatus"), -1)) {
            return null;
        }
        return o;
    }

    /** payType as DetailActivity reads it: 1 Alipay, 2 WeChat, 3 balance; the record then waits to be grabbed. */
    private static void paid(Map<String, Object> o, int payType) {
        o.put("recordStatus", 1);
        o.put("payType", payType);
    }

    private static Map<String, Object> merchant(Object id) {
        for (Map<String, Object> m : Ref.list("post", "foodMerchants")) {
            if (Db.same(m.get("id"), id)) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> food(Object id) {
        for (Map<String, Object> f : Ref.list("post", "foods")) {
            if (Db.same(f.get("id"), id)) {
                return f;
            }
        }
        return null;
    }

    private static Map<String, Object> seller(Map<String, Object> m) {
        return Db.row("foodMerchantId", m.get("id"), "foodMerchantName", m.get("foodMerchantName"),
                "foodMerchantBusinessTime", m.get("foodMerchantBusinessTime"), "buildingId", m.get("buildingId"),
                "schoolId", m.get("schoolId"));
    }

    /** The foods of a window (those whose name holds key, when one is given), as vo.Cate rows. */
    private static List<Map<String, Object>> foods(Map<String, Object> m, String key) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : Ref.list("post", "foods")) {
            if (Db.same(f.get("foodMerchantId"), m.get("id")) && (key == null || ((String) f.get("foodName")).contains(key))) {
                out.add(Db.row("id", f.get("id"), "foodName", f.get("foodName"), "foodPrice", f.get("foodPrice"),
                        "foodMerchantId", m.get("id"), "foodMerchantName", m.get("foodMerchantName"),
                        "buildingId", m.get("buildingId"), "status", 1, "isSellOut", 1));
            }
        }
        return out;
    }

    private static String buildingName(Object id) {
        for (Map<String, Object> b : Ref.list("reference", "buildings")) {
            if (Db.same(b.get("id"), id)) {
                return (String) b.get("name");
            }
        }
        return "";
    }

    private static Map<String, Object> cart(Db db, Map<String, Object> u, String productId) {
        for (Map<String, Object> c : db.table("carts")) {
            if (Db.same(c.get("memberId"), u.get("id")) && Db.same(c.get("productId"), productId)) {
                return c;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, int pageNo, int size) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (int i = Math.max(0, (pageNo - 1) * size); i < rows.size() && out.size() < size; i++) {
            out.add(new LinkedHashMap<String, Object>(rows.get(i)));
        }
        return out;
    }

    private static double num(Object v) {
        try {
            return Double.parseDouble(Db.text(v).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 12.0 as 12, so amounts read as the whole numbers the app's int fields take. */
    private static Object whole(double v) {
        return v == Math.rint(v) ? (Object) (long) v : (Object) v;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
