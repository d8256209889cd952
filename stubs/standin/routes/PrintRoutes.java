/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's print area — addresses, the
 * organisation and area lists (reference data), the Baidu LBS print-shop search, the cloud disk (folders, uploaded
 * files), print shops and their prices (standin/data/print.json), and cloud-print file orders with their payment.
 * Tables: addresses, cloudFolders, cloudFiles (ids shared with db files), printShops, fileOrders. */
package standin.routes;

import standin.Db;
import standin.Ref;
import standin.Req;
import standin.StandInServer;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers handlers on the server that read and change rows of the shared Db, find the caller
 * through r.user() and answer through StandInServer.ok or fail. Most handlers reach a record
 * through helpers (ownAddress, ownFolder, order, unpaid) that return null unless the row's
 * memberId, or for orders also its printShopId, matches the caller's id, so another user's row
 * reads as not found. Many writes to row maps run inside synchronized (db). File orders move
 * through orderStatus strings: 1 when created, 2 once paid; a member's cancel sets 1 to 0 and sets
 * 2 or 3 to 8; signing sets 5 to 6; the shop's agreement sets 8 back to 0 and refunds through
 * PostRoutes.credit when payType was set.
 */
public class PrintRoutes {
    private static final String MAIN = "/learnEasy/appAccess/";

    public static void register(StandInServer s) {
        Db db = s.db;

        // ---- addresses ----
        s.on(MAIN + "address/appObtainAddress", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            return StandInServer.ok(StandInServer.copy(db.where("addresses", a -> Db.same(a.get("memberId"), u.get("id")))));
        });
        s.on(MAIN + "address/appAddAddress", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            Map<String, Object> a = Db.row("memberId", u.get("id"));
            String error = fillAddress(r, a);
            if (error != null) {
                return StandInServer.fail(error);
            }
            db.insert("addresses", a);
            if ("1".equals(a.get("isdefault"))) {
                makeDefault(db, a);
            }
            return StandInServer.ok(null);
        });
        s.on(MAIN + "address/appUpdateAddress", r -> {
            Map<String, Object> a = ownAddress(r);
            if (a == null) {
                return StandInServer.fail("地址不存在");
            }
            synchronized (db) {
                String error = fillAddress(r, a);
                if (error != null) {
                    return StandInServer.fail(error);
                }
            }
            if ("1".equals(a.get("isdefault"))) {
                makeDefault(db, a);
            }
            return StandInServer.ok(null);
        });
        s.on(MAIN + "address/appDeleteAddress", r -> {
            Map<String, Object> a = ownAddress(r);
            if (a == null) {
                return StandInServer.fail("地址不存在");
            }
            db.table("addresses").remove(a);
            return StandInServer.ok(null);
        });
        s.on(MAIN + "address/appUpdateAddressIsDefault", r -> {
            Map<String, Object> a = ownAddress(r);
            if (a == null) {
                return StandInServer.fail("地址不存在");
            }
            if ("1".equals(r.p("isdefault"))) {
                makeDefault(db, a);
            } else {
                synchronized (db) {
                    a.put("isdefault", "0");
                }
            }
            return StandInServer.ok(null);
        });

        // ---- schools, organisations, buildings, areas (reference data) ----
        s.on(MAIN + "member/appObtainOrganData", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            if ("11".equals(r.p("orgParentId"))) {
                for (Map<String, Object> school : Ref.list("reference", "schools")) {
                    out.add(Db.row("id", Db.text(school.get("id")), "name", school.get("name")));
                }
            } else {
                for (Map<String, Object> o : Ref.list("reference", "organs")) {
                    if (Db.same(o.get("parentId"), r.p("orgParentId"))) {
                        out.add(Db.row("id", Db.text(o.get("id")), "name", o.get("name")));
                    }
                }
            }
            return StandInServer.ok(out);
        });
        s.on("/learnEasyShopB2B2C/app/member/appAreaData.htm", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            String parent = r.p("areaParentId", "-1");
            if ("-1".equals(parent)) {
                for (Map<String, Object> p : Ref.list("reference", "provinces")) {
                    out.add(Db.row("id", p.get("id"), "areaName", p.get("name"), "level", 1));
                }
            } else {
                for (Map<String, Object> c : Ref.list("reference", "cities")) {
                    if (Db.same(c.get("provinceId"), parent)) {
                        out.add(Db.row("id", c.get("id"), "areaName", c.get("name"), "level", 2));
                    }
                }
            }
            return StandInServer.ok(out);
        });

        // ---- Baidu LBS: print shops by name (the schools near a point are post's) ----
        s.on("api.map.baidu.com", "/geodata/v3/poi/list", r -> {
            String title = r.p("title", "");
            List<Map<String, Object>> pois = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> shop : db.where("printShops", x -> ((String) x.get("shopName")).contains(title))) {
                pois.add(Db.row("title", shop.get("shopName"), "address", shop.get("address"), "tags", "打印",
                        "merchantId", Db.text(shop.get("merchantId")), "mobile", shop.get("mobile"), "headPic", shop.get("headPic")));
            }
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            reply.put("status", 0);
            reply.put("size", pois.size());
            reply.put("total", pois.size());
            reply.put("pois", pois);
            return reply;
        });

        // ---- cloud disk ----
        s.on(MAIN + "member/appObtainAllCloudDish", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            Map<String, Object> root = rootFolder(db, u);
            List<Map<String, Object>> disks = new ArrayList<Map<String, Object>>();
            disks.add(Db.row("id", Db.text(root.get("id")), "name", root.get("name")));
            return StandInServer.ok(Db.row("allCloudBean", disks));
        });
        s.on(MAIN + "member/appObtainCloudData", r -> {
            Map<String, Object> folder = ownFolder(r, r.p("cloudId"));
            if (folder == null) {
                return StandInServer.fail("文件夹不存在");
            }
            List<Map<String, Object>> folders = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> f : db.where("cloudFolders", f -> Db.same(f.get("parentId"), folder.get("id")))) {
                folders.add(Db.row("id", Db.text(f.get("id")), "name", f.get("name"), "createTime", f.get("createTime")));
            }
            List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> f : db.where("cloudFiles", f -> Db.same(f.get("folderId"), folder.get("id")))) {
                files.add(fileJson(f));
            }
            return StandInServer.ok(Db.row("folderList", folders, "fileList", files));
        });
        s.on(MAIN + "member/appCreateFolder", r -> {
            Map<String, Object> parent = ownFolder(r, r.p("parentFolderId"));
            if (parent == null) {
                return StandInServer.fail("文件夹不存在");
            }
            String name = r.p("folderName", "").trim();
            if (name.isEmpty()) {
                return StandInServer.fail("文件夹名为空");
            }
            db.insert("cloudFolders", Db.row("memberId", parent.get("memberId"), "parentId", parent.get("id"), "name", name, "createTime", now()));
            return StandInServer.ok(null);
        });
        s.on(MAIN + "member/appMoveFile", r -> {
            Map<String, Object> target = ownFolder(r, r.p("folderId"));
            if (target == null) {
                return StandInServer.fail("文件夹不存在");
            }
            List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
            for (String id : r.p("fileIds", "").split(",")) {
                Map<String, Object> f = db.find("cloudFiles", "id", id.trim());
                if (f == null || !Db.same(f.get("memberId"), target.get("memberId"))) {
                    return StandInServer.fail("文件不存在");
                }
                files.add(f);
            }
            synchronized (db) {
                for (Map<String, Object> f : files) {
                    f.put("folderId", target.get("id"));
                }
            }
            return StandInServer.ok(null);
        });
        s.on(MAIN + "member/appUploadFileToCloud", r -> {
            Map<String, Object> folder = ownFolder(r, r.p("folderId"));
            if (folder == null) {
                return StandInServer.fail("文件夹不存在");
            }
            Req.Part part = r.files.get("file");
            if (part == null || part.data.length == 0) {
                return StandInServer.fail("文件为空");
            }
            String name = part.fileName;
            int id = db.saveFile(name, part.data);
            boolean picture = name.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp)$");
            Map<String, Object> f = Db.row("id", id, "memberId", folder.get("memberId"), "folderId", folder.get("id"), "name", name,
                    "fileType", picture ? 1 : 2, "pageNumber", String.valueOf(picture ? 1 : pages(name, part.data)), "createTime", now());
            db.insert("cloudFiles", f);
            return StandInServer.ok(fileJson(f));
        });
        s.onPrefix("/learnEasy/a/disk/file/", r -> {
            byte[] data = db.fileData(r.path.substring(r.path.lastIndexOf('/') + 1));
            return data == null ? StandInServer.fail("文件不存在") : data;
        });

        // ---- print shops and prices ----
        s.on(MAIN + "shop/appAddShop", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            String name = r.p("shopName", "").trim();
            if (name.isEmpty()) {
                return StandInServer.fail("请输入店铺名称");
            }
            db.remove("printShops", "merchantId", u.get("id"));
            db.insert("printShops", Db.row("merchantId", u.get("id"), "shopName", name, "mobile", r.p("mobile"),
                    "address", r.p("address"), "headPic", u.get("headPic")));
            synchronized (db) {
                u.put("type", 3);
            }
            return StandInServer.ok(null);
        });
        s.on(MAIN + "member/appPrintPriceAllData", r -> {
            if (r.user() == null) {
                return StandInServer.fail("请先登录");
            }
            if (db.find("printShops", "merchantId", r.p("merchantId")) == null) {
                return StandInServer.fail("打印店不存在");
            }
            return StandInServer.ok(StandInServer.copy(Ref.list("print", "prices")));
        });

        // ---- file orders ----
        s.on(MAIN + "fileOrder/appAddFileOrder", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            Map<String, Object> shop = db.find("printShops", "merchantId", r.p("printShopId"));
            if (shop == null) {
                return StandInServer.fail("打印店不存在");
            }
            String[] ids = r.p("fileIdStr", "").split(",");
            List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < ids.length; i++) {
                Map<String, Object> f = db.find("cloudFiles", "id", ids[i]);
                if (f == null || !Db.same(f.get("memberId"), u.get("id"))) {
                    // a non-object obj: the app reads this reply through its parse-error path
                    return StandInServer.reply(StandInServer.FAIL, "文件不存在", "noFile");
                }
                int source = Integer.parseInt(part(r, "sourceFileTypeStr", i, String.valueOf(f.get("fileType"))));
                lines.add(Db.row("fileId", ids[i], "fileName", f.get("name"), "fileType", String.valueOf(source),
                        "sourceFileType", source, "pageNumber", part(r, "pageNumberStr", i, "1"),
                        "quantity", part(r, "quantityStr", i, "1"), "price", part(r, "priceStr", i, "0"),
                        "printStandard", part(r, "printStandardStr", i, ""), "printStandardName", part(r, "printStandardNameStr", i, ""),
                        "zoom", part(r, "zoomStr", i, "0"), "isFilm", part(r, "isFilmStr", i, "0"), "isTwoSided", part(r, "isTwoSidedStr", i, "0")));
            }
            String sendType = r.p("sendType", "2");
            Map<String, Object> o = Db.row("sendType", sendType, "orderStatus", "1", "isDownloadPrint", "0",
                    "memberId", Db.text(u.get("id")), "memberName", u.get("nickName"), "memberHeadPic", u.get("headPic"),
                    "memberMobile", u.get("mobile"), "printShopId", Db.text(shop.get("merchantId")), "printShopName", shop.get("shopName"),
                    "printShopHeadPic", shop.get("headPic"), "printShopMobile", shop.get("mobile"),
                    "settlement", r.p("settlement", "0"), "settlementAbbr", r.p("settlementAbbr", "0"), "settlementPlain", r.p("settlementPlain", "0"),
                    "settlementShare", r.p("settlementShare", "0"), "remark", r.p("remark", ""), "createTime", now(), "fileOrderDetails", lines);
            if ("3".equals(sendType)) {
                Map<String, Object> a = db.find("addresses", "id", r.p("addressId"));
                if (a == null || !Db.same(a.get("memberId"), u.get("id"))) {
                    return StandInServer.fail("地址不存在");
                }
                o.put("sendAddress", r.p("sendAddress"));
                o.put("recipients", a.get("recipients"));
                o.put("memberMobile", a.get("obligatePhone"));
                o.put("expressPrice", r.p("expressPrice", "0"));
                o.put("goBuildingId", r.p("goBuildingId"));
            } else {
                o.put("startTime", r.p("startTime"));
                o.put("stopTime", r.p("stopTime"));
            }
            synchronized (db) {
                db.insert("fileOrders", o);
                o.put("id", Db.text(o.get("id")));
                o.put("orderNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", Integer.parseInt((String) o.get("id"))));
            }
            return StandInServer.ok(Db.row("id", o.get("id"), "orderNo", o.get("orderNo"), "sendType", sendType));
        });
        s.on(MAIN + "fileOrder/appObtainMyFileOrders", r -> {
            Map<String, Object> u = r.user();
            if (u == null) {
                return StandInServer.fail("请先登录");
            }
            boolean isShop = Db.same(u.get("type"), 3);
            String status = r.p("orderStatus", "");
            List<Map<String, Object>> mine = db.where("fileOrders", o -> Db.same(o.get(isShop ? "printShopId" : "memberId"), u.get("id"))
                    && (status.isEmpty() || status.equals(o.get("orderStatus"))));
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (int i = mine.size() - 1; i >= 0 && out.size() < r.i("pageSize", 10); i--) {
                out.add(mine.get(i));
            }
            return StandInServer.ok(StandInServer.copy(out));
        });
        s.on(MAIN + "fileOrder/appObtainFileOrderContent", r -> {
            Map<String, Object> o = order(r, false);
            return o == null ? StandInServer.fail("订单不存在") : StandInServer.ok(new LinkedHashMap<String, Object>(o));
        });
        s.on(MAIN + "fileOrder/appCancelFileOrder", r -> {
            Map<String, Object> o = order(r, false);
            if (o == null || !Db.same(o.get("memberId"), r.user().get("id"))) {
                return StandInServer.fail("订单不存在");
            }
            synchronized (db) {
                Object st = o.get("orderStatus");
                if ("1".equals(st)) {
                    o.put("orderStatus", "0");
                } else if ("2".equals(st) || "3".equals(st)) {
                    // paid: the shop has to agree to the refund
                    o.put("orderStatus", "8");
                } else {
                    return StandInServer.fail("订单当前状态不能取消");
                }
            }
            return StandInServer.ok(null);
        });
        s.on(MAIN + "fileOrder/appFileOrderToConfirmSign", r -> {
            Map<String, Object> o = order(r, false);
            if (o == null || !Db.same(o.get("memberId"), r.user().get("id"))) {
                return StandInServer.fail("订单不存在");
            }
            synchronized (db) {
                if (!"5".equals(o.get("orderStatus"))) {
                    return StandInServer.fail("订单还未发货");
                }
                o.put("orderStatus", "6");
            }
            return StandInServer.ok(null);
        });
        s.on(MAIN + "fileOrder/appPrintShopAgreeCancelFileOrder", r -> {
            Map<String, Object> o = order(r, false);
            if (o == null || !Db.same(o.get("printShopId"), r.user().get("id"))) {
                return StandInServer.fail("订单不存在");
            }
            synchronized (db) {
                if (!"8".equals(o.get("orderStatus"))) {
                    return StandInServer.fail("用户没有申请退款");
                }
                o.put("orderStatus", "0");
                Map<String, Object> member = db.userById(o.get("memberId"));
                if (member != null && o.get("payType") != null) {
                    PostRoutes.credit(s, member, Double.parseDouble((String) o.get("settlement")), "云打印订单退款" + o.get("orderNo"));
                }
            }
            return StandInServer.ok(null);
        });
        // payment (PayActivity posts token, orderId, orderNo to the URL it was given; PostRoutes keeps the money)
        s.on(MAIN + "fileOrder/terraceMoneyAlipayFileOrder", r -> {
            Map<String, Object> o = unpaid(r);
            if (o == null) {
                return StandInServer.fail("订单不存在或已支付");
            }
            synchronized (db) {
                if (!PostRoutes.spend(s, r.user(), Double.parseDouble((String) o.get("settlement")), "支付云打印订单" + o.get("orderNo"))) {
                    return StandInServer.fail("余额不足");
                }
                paid(o, "3");
            }
            return StandInServer.ok(null);
        });
        s.on(MAIN + "fileOrder/alipayFileOrder", r -> {
            Map<String, Object> o = unpaid(r);
            if (o == null) {
                return StandInServer.fail("订单不存在或已支付");
            }
            return StandInServer.ok(PostRoutes.alipayOrder(r, (String) o.get("orderNo"), Double.parseDouble((String) o.get("settlement")),
                    "云打印订单" + o.get("orderNo"), () -> paid(o, "1")));
        });
        // reached only after the WeChat stand-in reported the payment done
        s.on(MAIN + "fileOrder/weChatPay_return_fileOrder", r -> {
            Map<String, Object> o = unpaid(r);
            if (o == null) {
                return StandInServer.fail("订单不存在或已支付");
            }
            synchronized (db) {
                paid(o, "2");
            }
            return StandInServer.ok(null);
        });
    }

    /** The caller's own unpaid order, by orderNo or orderId. */
    private static Map<String, Object> unpaid(Req r) {
        Map<String, Object> o = order(r, true);
        return o == null || !Db.same(o.get("memberId"), r.user().get("id")) || !"1".equals(o.get("orderStatus")) ? null : o;
    }

    /** payType 1 Alipay, 2 WeChat, 3 balance. */
    private static void paid(Map<String, Object> o, String payType) {
        o.put("orderStatus", "2");
        o.put("payType", payType);
    }

    /** Copies the form into an address record; null, or the app's message when the school or building is unknown. */
    private static String fillAddress(Req r, Map<String, Object> a) {
        Map<String, Object> building = null;
        for (Map<String, Object> b : Ref.list("reference", "buildings")) {
            if (Db.same(b.get("id"), r.p("buildingId"))) {
                building = b;
            }
        }
        if (building == null) {
            return "请选择宿舍楼";
        }
        if (r.p("schoolId") != null && !r.p("schoolId").isEmpty() && !Db.same(building.get("schoolId"), r.p("schoolId"))) {
            return "宿舍楼不属于所选学校";
        }
        String schoolName = null;
        for (Map<String, Object> school : Ref.list("reference", "schools")) {
            if (Db.same(school.get("id"), building.get("schoolId"))) {
                schoolName = (String) school.get("name");
            }
        }
        a.put("recipients", r.p("recipients", ""));
        a.put("obligatePhone", r.p("obligatePhone", ""));
        a.put("address", r.p("address", ""));
        a.put("schoolId", Db.text(building.get("schoolId")));
        a.put("schoolName", schoolName);
        a.put("buildingId", Db.text(building.get("id")));
        a.put("buildingName", building.get("name"));
        a.put("isdefault", "1".equals(r.p("isdefault")) ? "1" : "0");
        return null;
    }

    private static Map<String, Object> ownAddress(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> a = r.server.db.find("addresses", "id", r.p("addressId"));
        return u == null || a == null || !Db.same(a.get("memberId"), u.get("id")) ? null : a;
    }

    private static void makeDefault(Db db, Map<String, Object> a) {
        synchronized (db) {
            for (Map<String, Object> other : db.table("addresses")) {
                if (Db.same(other.get("memberId"), a.get("memberId"))) {
                    other.put("isdefault", other == a ? "1" : "0");
                }
            }
        }
    }

    /** The user's root folder (个人云盘), made on first use. */
    private static Map<String, Object> rootFolder(Db db, Map<String, Object> u) {
        synchronized (db) {
            for (Map<String, Object> f : db.table("cloudFolders")) {
                if (f.get("parentId") == null && Db.same(f.get("memberId"), u.get("id"))) {
                    return f;
                }
            }
            Map<String, Object> root = Db.row("memberId", u.get("id"), "name", "个人云盘", "createTime", now());
            root.put("parentId", null);
            return db.insert("cloudFolders", root);
        }
    }

    private static Map<String, Object> ownFolder(Req r, String id) {
        Map<String, Object> u = r.user();
        Map<String, Object> f = r.server.db.find("cloudFolders", "id", id);
        return u == null || f == null || !Db.same(f.get("memberId"), u.get("id")) ? null : f;
    }

    private static Map<String, Object> fileJson(Map<String, Object> f) {
        return Db.row("id", Db.text(f.get("id")), "name", f.get("name"), "createTime", f.get("createTime"),
                "fileType", f.get("fileType"), "pageNumber", f.get("pageNumber"), "productId", Db.text(f.get("id")));
    }

    /** The order named by orderNo (or orderId) if the caller is its member or its print shop. */
    private static Map<String, Object> order(Req r, boolean byId) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return null;
        }
        Map<String, Object> o = r.server.db.find("fileOrders", "orderNo", r.p("orderNo"));
        if (o == null && byId) {
            o = r.server.db.find("fileOrders", "id", r.p("orderId"));
        }
        return o == null || !(Db.same(o.get("memberId"), u.get("id")) || Db.same(o.get("printShopId"), u.get("id"))) ? null : o;
    }

    /** Item i of a comma-joined parameter. */
    private static String part(Req r, String name, int i, String def) {
        String[] parts = r.p(name, "").split(",", -1);
        return i < parts.length && !parts[i].trim().isEmpty() && !"null".equals(parts[i].trim()) ? parts[i].trim() : def;
    }

    /** Pages of an uploaded document: the page objects of a PDF, 50 lines a page of text, else 1. */
    private static int pages(String name, byte[] data) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".pdf")) {
            Matcher m = Pattern.compile("/Type\\s*/Page(?!s)").matcher(new String(data, StandardCharsets.ISO_8859_1));
            int n = 0;
            while (m.find()) {
                n++;
            }
            return Math.max(1, n);
        }
        if (lower.endsWith(".txt")) {
            int lines = new String(data, StandardCharsets.UTF_8).split("\n", -1).length;
            return Math.max(1, (lines + 49) / 50);
        }
        return 1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
