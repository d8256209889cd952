/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's store area, i.e. the shop
 * backend of the student store ("同学店"). Stores (table "stores": memberId = owner's user id, storeStatus 1 review /
 * 2 open / 3 closed for violation / 4 paused / -1 refused, schoolId, buildingId, storeClassId, favoriteCount,
 * storeLat/storeLng), their goods (table "goods": storeId, prices and stock as text, goodsStatus 0 on shelf / -1 and 1
 * off / -2 removed, photos = list of uploaded file ids), goods evaluations (table "goods_evaluations": goodsId,
 * evaluateUserName, evaluateAddTime ms, evaluateInfo) and orders (table "store_orders"). Store classes and payment
 * types are reference data (data/store.json). The shop is reached under three prefixes (learnEasyShopB2B2C/app,
 * shop/app, shopB2B2C/app); uploaded goods pictures are served under /upload/store/<file id>.jpg. */
package standin.routes;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.Db;
import standin.Ref;
import standin.Req;
import standin.StandInServer;

public class StoreRoutes {

    private static final String[] PREFIXES = {"/learnEasyShopB2B2C/app/", "/shop/app/", "/shopB2B2C/app/"};
    private static final String NO_MORE = "noDate";

    public static void register(StandInServer s) {
        shop(s, "member/appInitShopUser.htm", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            u.put("isShopUser", "1");
            return StandInServer.ok(null);
        });
        shop(s, "member/appStoreClassData.htm", r -> StandInServer.ok(Ref.list("store", "classes")));
        shop(s, "member/appObtainStorePaymentData.htm", r -> StandInServer.ok(Ref.list("store", "payments")));

        shop(s, "member/appObtainAllStores.htm", r -> {
            Db db = r.server.db;
            String school = given(r.p("schoolId"));
            String building = given(r.p("buildingId"));
            String cls = given(r.p("storeClassId"));
            List<Map<String, Object>> rows = db.where("stores", st -> "2".equals(Db.text(st.get("storeStatus")))
                    && (school == null || Db.same(st.get("schoolId"), school))
                    && (building == null || Db.same(st.get("buildingId"), building))
                    && (cls == null || "all".equals(cls) || Db.same(st.get("storeClassId"), cls)));
            double lat = r.d("storeLat", Double.NaN);
            double lng = r.d("storeLng", Double.NaN);
            if ("favorite_count".equals(r.p("orderBy"))) {
                rows.sort(Comparator.comparingDouble((Map<String, Object> st) -> num(st.get("favoriteCount"))).reversed());
            } else if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
                rows.sort(Comparator.comparingDouble(st -> Math.hypot(num(st.get("storeLat")) - lat, num(st.get("storeLng")) - lng)));
            }
            List<Object> out = new ArrayList<Object>();
            for (Map<String, Object> st : page(rows, r.i("pageNo", 1), r.i("pageSize", 10))) {
                Map<String, Object> m = store(db, st);
                m.put("id", Db.text(st.get("memberId")));
                List<Object> goods = new ArrayList<Object>();
                for (Map<String, Object> g : onShelf(db, st)) {
                    goods.add(goods(db, g));
                }
                m.put("goodList", goods);
                out.add(m);
            }
            return out.isEmpty() ? StandInServer.reply(StandInServer.FAIL, "没有更多了", NO_MORE) : StandInServer.ok(out);
        });

        shop(s, "member/appObtainStoreData.htm", r -> {
            Map<String, Object> st = r.server.db.find("stores", "id", r.p("storeId"));
            return st == null ? StandInServer.fail("店铺不存在") : StandInServer.ok(store(r.server.db, st));
        });

        shop(s, "member/appObtainStoreContainGoods.htm", r -> {
            Db db = r.server.db;
            String status = given(r.p("goodsStatus"));
            List<Map<String, Object>> rows = db.where("goods", g -> Db.same(g.get("storeId"), r.p("storeId"))
                    && (status == null || Db.same(g.get("goodsStatus"), status)));
            if (r.p("pageSize") != null) {
                rows = page(rows, r.i("pageNo", 1), r.i("pageSize", 10));
            }
            List<Object> out = new ArrayList<Object>();
            for (Map<String, Object> g : rows) {
                out.add(goods(db, g));
            }
            return out.isEmpty() ? StandInServer.reply(StandInServer.FAIL, "没有更多了", NO_MORE) : StandInServer.ok(out);
        });

        shop(s, "goods/appObtainGoodsDetailData.htm", r -> {
            Db db = r.server.db;
            Map<String, Object> g = db.find("goods", "id", r.p("goodsId"));
            if (g == null) {
                return StandInServer.fail("商品不存在");
            }
            Map<String, Object> m = goods(db, g);
            Map<String, Object> st = db.find("stores", "id", g.get("storeId"));
            Map<String, Object> owner = db.userById(st.get("memberId"));
            m.put("storeLogo", st.get("storeLogo"));
            m.put("storeOwer", owner == null ? st.get("storeName") : owner.get("nickName"));
            m.put("storeTelephone", st.get("telephone"));
            m.put("memberId", Db.text(st.get("memberId")));
            return StandInServer.ok(m);
        });

        shop(s, "goods/appObtainGoodsDetailToEvaluationData.htm", r -> {
            List<Map<String, Object>> rows = page(r.server.db.where("goods_evaluations",
                    e -> Db.same(e.get("goodsId"), r.p("goodsId"))), r.i("pageNo", 1), 10);
            List<Object> out = new ArrayList<Object>();
            for (Map<String, Object> e : rows) {
                out.add(Db.row("evaluateUserName", e.get("evaluateUserName"),
                        "evaluateAddTime", Db.text(e.get("evaluateAddTime")), "evaluateInfo", e.get("evaluateInfo")));
            }
            return out.isEmpty() ? StandInServer.reply(StandInServer.FAIL, "没有更多了", NO_MORE) : StandInServer.ok(out);
        });

        // ---- orders ----

        shop(s, "order/appGenerateOrder.htm", r -> {
            Db db = r.server.db;
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            Map<String, Object> addr = db.find("addresses", "id", r.p("a_addressId"));
            if (addr == null || !Db.same(addr.get("memberId"), u.get("id"))) {
                return StandInServer.fail("请选择收货地址");
            }
            Map<String, Object> st = db.find("stores", "id", r.p("storeId"));
            if (st == null || !"2".equals(Db.text(st.get("storeStatus")))) {
                return StandInServer.fail("店铺暂未营业");
            }
            Map<String, Object> pay = payment(r.p("paymentId"));
            if (pay == null) {
                return StandInServer.fail("请选择付款方式");
            }
            String[] ids = r.p("goodsIds", "").split(",");
            String[] nums = r.p("goodsNums", "").split(",");
            if (ids[0].isEmpty() || ids.length != nums.length) {
                return StandInServer.fail("请先选择商品");
            }
            List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
            List<Object> cart = new ArrayList<Object>();
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; i < ids.length; i++) {
                Map<String, Object> g = db.find("goods", "id", ids[i]);
                int n = Integer.parseInt(nums[i].trim());
                if (g == null || !Db.same(g.get("storeId"), st.get("id")) || !"0".equals(Db.text(g.get("goodsStatus")))) {
                    return StandInServer.fail("商品已下架");
                }
                if (n <= 0 || Integer.parseInt(Db.text(g.get("goodsInventory"))) < n) {
                    return StandInServer.fail(g.get("goodsName") + "库存不足");
                }
                goods.add(g);
                total = total.add(new BigDecimal(Db.text(g.get("storePrice"))).multiply(BigDecimal.valueOf(n)));
                cart.add(Db.row("goodsId", Db.text(g.get("id")), "goodsName", g.get("goodsName"), "goodsCartCount", String.valueOf(n),
                        "goodsCartPrice", g.get("storePrice"), "goodsMainPhotoPath_small", mainPhoto(g)));
            }
            for (int i = 0; i < goods.size(); i++) {
                Map<String, Object> g = goods.get(i);
                int n = Integer.parseInt(nums[i].trim());
                g.put("goodsInventory", String.valueOf(Integer.parseInt(Db.text(g.get("goodsInventory"))) - n));
                g.put("goodsSalenum", (int) num(g.get("goodsSalenum")) + n);
            }
            Map<String, Object> o = Db.row("storeId", Db.text(st.get("id")), "storeName", st.get("storeName"),
                    "storeLogo", st.get("storeLogo"), "sellerMemberId", st.get("memberId"),
                    "buyerMemberId", Db.text(u.get("id")), "buyerName", u.get("nickName"), "buyerPhoto", u.get("headPic"),
                    "goodsAmount", r.p("goodsAmount"), "totalPrice", total.stripTrailingZeros().toPlainString(),
                    "leavingMessage", r.p("leavingMessage", ""), "orderType", r.p("orderType"), "orderStatus", "10",
                    "addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "goodsCartList", cart);
            address(o, addr);
            pay(o, pay);
            db.insert("store_orders", o);
            o.put("orderId", Db.text(o.get("id")));
            return StandInServer.ok(o);
        });

        shop(s, "order/appSetOrderToPayment.htm", r -> {
            Map<String, Object> o = buyerOrder(r);
            Map<String, Object> pay = payment(r.p("paymentId"));
            if (o == null || pay == null) {
                return StandInServer.fail("支付方式选择失败");
            }
            pay(o, pay);
            return StandInServer.ok(null);
        });

        shop(s, "order/appSetOrderToAddress.htm", r -> {
            Map<String, Object> o = buyerOrder(r);
            Map<String, Object> addr = r.server.db.find("addresses", "id", r.p("a_addressId"));
            if (o == null || addr == null || !Db.same(addr.get("memberId"), o.get("buyerMemberId"))) {
                return StandInServer.fail("地址选择失败");
            }
            address(o, addr);
            return StandInServer.ok(null);
        });

        shop(s, "order/appConfirmPayment.htm", r -> {
            Map<String, Object> o = buyerOrder(r);
            if (o == null || !"10".equals(o.get("orderStatus"))) {
                return StandInServer.fail("订单不存在或已确认");
            }
            Map<String, Object> pay = payment(r.p("paymentId", Db.text(o.get("paymentId"))));
            if (pay == null) {
                return StandInServer.fail("请选择付款方式");
            }
            pay(o, pay);
            String mark = Db.text(pay.get("mark"));
            if ("smallCoin".equals(mark)) {
                // paid from the buyer's balance
                Map<String, Object> u = r.user();
                double total = Double.parseDouble(Db.text(o.get("totalPrice")));
                if (num(u.get("balance")) < total) {
                    return StandInServer.fail("余额不足");
                }
                u.put("balance", num(u.get("balance")) - total);
                o.put("orderStatus", "20");
            } else if ("payafter".equals(mark)) {
                // cash on delivery: confirmed, waiting for the seller
                o.put("orderStatus", "20");
            }
            // alipay: the order stays unpaid until the payment service says otherwise
            return StandInServer.ok(null);
        });

        shop(s, "buyer/appObtainBuyerOrders.htm", r -> orders(r, "buyerMemberId"));
        shop(s, "seller/appObtainSellerOrders.htm", r -> orders(r, "sellerMemberId"));

        shop(s, "order/appObtainOrdersData.htm", r -> {
            Map<String, Object> u = r.user();
            List<Object> out = new ArrayList<Object>();
            for (String id : r.p("orderIds", "").split(",")) {
                Map<String, Object> o = r.server.db.find("store_orders", "id", id);
                if (o != null && u != null && (Db.same(o.get("buyerMemberId"), u.get("id")) || Db.same(o.get("sellerMemberId"), u.get("id")))) {
                    out.add(order(o));
                }
            }
            return out.isEmpty() ? StandInServer.fail("订单不存在") : StandInServer.ok(out);
        });

        // ---- the seller's shop ----

        shop(s, "member/appCloseStore.htm", r -> storeStatus(r, "2", "4", "不是正常营业不能暂停营业"));
        shop(s, "member/appOpenStore.htm", r -> storeStatus(r, "4", "2", "店铺不是暂停营业状态"));

        shop(s, "goods/appGoodsToTheShelves.htm", r -> shelf(r, "0"));
        shop(s, "goods/appGoodsToOffTheShelf.htm", r -> shelf(r, "-1"));

        shop(s, "goods/appReleaseOrEditGoods.htm", r -> {
            Db db = r.server.db;
            Map<String, Object> st = ownStore(r, r.p("storeId"));
            if (st == null) {
                return StandInServer.fail("店铺不存在");
            }
            String name = unlabel(r.p("goodsName", "")).trim();
            if (name.isEmpty()) {
                return StandInServer.fail("请输入商品名称");
            }
            String[] prices = {r.p("storePrice"), r.p("goodsPrice"), r.p("goodsInventory")};
            try {
                new BigDecimal(prices[0]);
                new BigDecimal(prices[1]);
                Integer.parseInt(prices[2]);
            } catch (Exception e) {
                return StandInServer.fail("请输入正确的价格和库存");
            }
            Map<String, Object> g;
            if (r.p("id", "").isEmpty()) {
                g = db.insert("goods", Db.row("storeId", Db.text(st.get("id")), "goodsStatus", "0", "goodsSalenum", 0,
                        "photos", new ArrayList<Object>()));
            } else {
                g = db.find("goods", "id", r.p("id"));
                if (g == null || !Db.same(g.get("storeId"), st.get("id"))) {
                    return StandInServer.fail("商品不存在");
                }
            }
            @SuppressWarnings("unchecked")
            List<Object> photos = (List<Object>) g.get("photos");
            for (String del : r.p("del_pic", "").split(",")) {
                photos.removeIf(p -> Db.same(p, del));
            }
            for (Map.Entry<String, Req.Part> f : r.files.entrySet()) {
                if (f.getKey().startsWith("pic")) {
                    photos.add(db.saveFile(f.getValue().fileName, f.getValue().data));
                }
            }
            g.put("goodsName", name);
            g.put("goodsDetails", unlabel(r.p("goodsDetails", "")));
            g.put("storePrice", prices[0]);
            g.put("goodsPrice", prices[1]);
            g.put("goodsCurrentPrice", r.p("goodsCurrentPrice"));
            g.put("goodsInventory", prices[2]);
            return StandInServer.ok(null);
        });

        // goods pictures, on the image host (…:9090/upload/store/<id>.jpg)
        s.onPrefix("/upload/store/", r -> {
            String f = r.path.substring(r.path.lastIndexOf('/') + 1);
            byte[] data = r.server.db.fileData(f.replace(".jpg", ""));
            return data == null ? "" : data;
        });
    }

    private static void shop(StandInServer s, String path, StandInServer.Handler h) {
        for (String p : PREFIXES) {
            s.on(p + path, h);
        }
    }

    /** A filter value, or null when the app sent none ("", "null"). */
    private static String given(String v) {
        return v == null || v.isEmpty() || "null".equals(v) ? null : v;
    }

    private static double num(Object o) {
        try {
            return o == null ? 0 : Double.parseDouble(Db.text(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static <T> List<T> page(List<T> rows, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= rows.size() ? new ArrayList<T>() : new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    private static List<Map<String, Object>> onShelf(Db db, Map<String, Object> st) {
        return db.where("goods", g -> Db.same(g.get("storeId"), st.get("id")) && "0".equals(Db.text(g.get("goodsStatus"))));
    }

    private static Map<String, Object> store(Db db, Map<String, Object> st) {
        return Db.row("storeId", Db.text(st.get("id")), "storeName", st.get("storeName"), "storeLogo", st.get("storeLogo"),
                "notice", st.get("notice"), "storeClassId", Db.text(st.get("storeClassId")),
                "goodsCount", String.valueOf(onShelf(db, st).size()), "favoriteCount", String.valueOf((int) num(st.get("favoriteCount"))),
                "schoolName", st.get("schoolName"), "buildingName", st.get("buildingName"),
                "memberId", Db.text(st.get("memberId")), "telephone", st.get("telephone"), "storeStatus", Db.text(st.get("storeStatus")));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> goods(Db db, Map<String, Object> g) {
        List<Object> photos = (List<Object>) g.get("photos");
        StringBuilder paths = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (Object p : photos) {
            paths.append(paths.length() == 0 ? "" : ",").append(photoPath(p));
            ids.append(ids.length() == 0 ? "" : ",").append(Db.text(p));
        }
        return Db.row("goodsId", Db.text(g.get("id")), "goodsName", g.get("goodsName"), "goodsDetails", g.get("goodsDetails"),
                "storePrice", g.get("storePrice"), "goodsPrice", g.get("goodsPrice"), "goodsInventory", Db.text(g.get("goodsInventory")),
                "goodsStatus", Db.text(g.get("goodsStatus")), "goodsSalenum", Db.text(g.get("goodsSalenum")),
                "goodsEvaluateNum", String.valueOf(db.where("goods_evaluations", e -> Db.same(e.get("goodsId"), g.get("id"))).size()),
                "goodsMainPhotoPath", mainPhoto(g), "goodsMainPhotoPath_small", mainPhoto(g),
                "goodsPhototsPaths", paths.toString(), "goodsPhototsIds", ids.toString());
    }

    private static String photoPath(Object fileId) {
        return "upload/store/" + Db.text(fileId) + ".jpg";
    }

    @SuppressWarnings("unchecked")
    private static String mainPhoto(Map<String, Object> g) {
        List<Object> photos = (List<Object>) g.get("photos");
        return photos.isEmpty() ? "" : photoPath(photos.get(0));
    }

    private static Map<String, Object> payment(String paymentId) {
        for (Map<String, Object> p : Ref.list("store", "payments")) {
            if (Db.same(p.get("paymentId"), paymentId)) {
                return p;
            }
        }
        return null;
    }

    private static void pay(Map<String, Object> o, Map<String, Object> pay) {
        o.put("paymentId", Db.text(pay.get("paymentId")));
        o.put("paymentName", pay.get("content"));
        o.put("paymentMark", pay.get("mark"));
    }

    private static void address(Map<String, Object> o, Map<String, Object> addr) {
        o.put("a_addressId", Db.text(addr.get("id")));
        o.put("recipients", addr.get("recipients"));
        o.put("recipientsMemberId", Db.text(addr.get("memberId")));
        o.put("obligatePhone", addr.get("obligatePhone"));
        o.put("schoolName", addr.get("schoolName"));
        o.put("buildingName", addr.get("buildingName"));
        o.put("detailAddress", addr.get("address"));
    }

    private static Map<String, Object> order(Map<String, Object> o) {
        Map<String, Object> m = new java.util.LinkedHashMap<String, Object>(o);
        m.put("orderId", Db.text(o.get("id")));
        return m;
    }

    /** The caller's own order named by orderIds, or null. */
    private static Map<String, Object> buyerOrder(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> o = r.server.db.find("store_orders", "id", r.p("orderIds"));
        return u == null || o == null || !Db.same(o.get("buyerMemberId"), u.get("id")) ? null : o;
    }

    private static Object orders(Req r, String who) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        List<Map<String, Object>> rows = r.server.db.where("store_orders", o -> Db.same(o.get(who), u.get("id")));
        rows.sort(Comparator.comparingDouble((Map<String, Object> o) -> num(o.get("id"))).reversed());
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> o : page(rows, r.i("pageNo", 1), r.i("pageSize", 10))) {
            out.add(order(o));
        }
        return StandInServer.ok(out);
    }

    private static Map<String, Object> ownStore(Req r, String storeId) {
        Map<String, Object> u = r.user();
        Map<String, Object> st = r.server.db.find("stores", "id", storeId);
        return u == null || st == null || !Db.same(st.get("memberId"), u.get("id")) ? null : st;
    }

    private static Object storeStatus(Req r, String from, String to, String refusal) {
        Map<String, Object> st = ownStore(r, r.p("storeId"));
        if (st == null) {
            return StandInServer.fail("店铺不存在");
        }
        if (!from.equals(Db.text(st.get("storeStatus")))) {
            return StandInServer.fail(refusal);
        }
        st.put("storeStatus", to);
        return StandInServer.ok(null);
    }

    private static Object shelf(Req r, String to) {
        List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
        for (String id : r.p("goodsIds", "").split(",")) {
            Map<String, Object> g = r.server.db.find("goods", "id", id);
            if (g == null || ownStore(r, Db.text(g.get("storeId"))) == null) {
                return StandInServer.fail("商品不存在");
            }
            if ("-2".equals(Db.text(g.get("goodsStatus")))) {
                return StandInServer.fail("商品已经违规下架");
            }
            goods.add(g);
        }
        for (Map<String, Object> g : goods) {
            g.put("goodsStatus", to);
        }
        return StandInServer.ok(null);
    }

    /** The app sends names as UTF-8 bytes relabelled ISO-8859-1; this turns them back into text. */
    private static String unlabel(String v) {
        for (int i = 0; i < v.length(); i++) {
            if (v.charAt(i) > 0xff) {
                return v;
            }
        }
        return new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
