/*
 * Server replacement, gift coupons (data/coupon-cities.json: city, area, coupon activities) and "my benefits":
 * the coupon catalogue, each coupon's exchange count and average rating, rating and favourite of a coupon, its
 * exchange (stock and haibei balance checked, useIntegral deducted through AccountHandler, the coupon issued to
 * the user with a QR code image), the user's coupons and favourite coupons, favourite mall items and mall
 * exchanges (kept by MallHandler), and a pending gift exchange cancelled (haibei refunded) or exchanged again.
 */
package com.galdarix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.stub.PortalServer.Reply;
import com.galdarix.stub.PortalServer.Req;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class CouponHandler {
    private static final JSONArray CITIES = Store.data("coupon-cities.json");
    /** activityid → the coupon and its place: {coupon, city, area}. */
    private static final Map<String, JSONObject[]> COUPONS = new LinkedHashMap<String, JSONObject[]>();
    private static final Map<String, Integer> COUNTS = new HashMap<String, Integer>();
    /** activityid → userName → grade. */
    private static final Map<String, Map<String, Integer>> GRADES = new HashMap<String, Map<String, Integer>>();
    /** userName → issued coupons {activityid, codeImg, userIngFlag}, newest first. */
    private static final Map<String, List<JSONObject>> ISSUED = new HashMap<String, List<JSONObject>>();
    /** userName → favourite coupon ids, newest first. */
    private static final Map<String, List<String>> FAVORITES = new HashMap<String, List<String>>();
    /**
     * reqId → a mall exchange that getMyRight listed, with its user: {right, user}. The app's cancel and
     * exchange-again calls name the exchange by reqID alone, with no session or token.
     */
    private static final Map<String, JSONObject[]> REQUESTS = new HashMap<String, JSONObject[]>();

    private CouponHandler() {
    }

    static void register() {
        for (Object c : CITIES) {
            for (Object a : ((JSONObject) c).getJSONArray("areaList")) {
                for (Object o : ((JSONObject) a).getJSONArray("activityList")) {
                    JSONObject coupon = (JSONObject) o;
                    COUPONS.put(coupon.getString("activityid"), new JSONObject[] {coupon, (JSONObject) c, (JSONObject) a});
                }
            }
        }
        PortalServer.on("/portal/vipConpon/vipConponActivity.json", req -> ok("data", CITIES));
        PortalServer.on("/AppFramework/memberApp/getRightCountsAndGrad.do", CouponHandler::countsAndGrades);
        PortalServer.on("/Framework/memberApp/cancelMyRight.do", req -> pending(req, false));
        PortalServer.on("/Framework/memberApp/exchangeOnceMore.do", req -> pending(req, true));
        // one gateway method for both areas: mall items' favourites stay MallHandler's (registered before this)
        PortalServer.gateway("gradeOrFavorite", req -> "PointsMall".equals(req.gatewayParams().getString("type"))
                ? MallHandler.favorite(req) : gradeOrFavorite(req));
        PortalServer.gateway("doExchangeGift", CouponHandler::exchange);
        PortalServer.gateway("getMyGiftCard", req -> mine(req, true));
        PortalServer.gateway("getMyFavoriteGiftCard", req -> mine(req, false));
        PortalServer.gateway("getMyFavorite", req -> {
            JSONObject u = AccountHandler.user(req);
            return u == null ? result(false, "请先登录") : ok("data", MallHandler.favorites(u));
        });
        PortalServer.gateway("getMyRight", CouponHandler::rights);
    }

    private static Reply result(boolean ok, String msg) {
        JSONObject r = new JSONObject(true);
        r.put("isSuccess", ok);
        r.put("resultMsg", msg);
        return Reply.json(r);
    }

    private static Reply ok(String key, Object value) {
        JSONObject r = new JSONObject(true);
        r.put("isSuccess", true);
        r.put("resultMsg", "");
        r.put(key, value);
        return Reply.json(r);
    }

    private static <T> List<T> of(Map<String, List<T>> map, JSONObject user) {
        String name = user.getString("userName");
        if (!map.containsKey(name)) {
            map.put(name, new ArrayList<T>());
        }
        return map.get(name);
    }

    /** {"<activityid>":{"level","counts"}} for each requested id that exists. */
    private static synchronized Reply countsAndGrades(Req req) {
        JSONObject r = new JSONObject(true);
        for (String id : req.p("proCode").split(",")) {
            if (COUPONS.containsKey(id)) {
                JSONObject lc = new JSONObject(true);
                lc.put("level", level(id));
                lc.put("counts", String.valueOf(count(id)));
                r.put(id, lc);
            }
        }
        return Reply.json(r);
    }

    private static int count(String id) {
        Integer n = COUNTS.get(id);
        return n == null ? 0 : n;
    }

    /** The average grade, rounded to halves ("0" when nobody graded). */
    private static String level(String id) {
        Map<String, Integer> g = GRADES.get(id);
        if (g == null || g.isEmpty()) {
            return "0";
        }
        double sum = 0;
        for (int v : g.values()) {
            sum += v;
        }
        return String.valueOf(Math.round(sum / g.size() * 2) / 2.0);
    }

    /** operationFlag "grade" (level 1-5, once per user) or "favorites" of a coupon (type GiftCard, once). */
    private static synchronized Reply gradeOrFavorite(Req req) {
        JSONObject u = AccountHandler.user(req), p = req.gatewayParams();
        if (u == null) {
            return result(false, "请先登录");
        }
        String id = p.getString("proCode") + "";
        if (!COUPONS.containsKey(id)) {
            return result(false, "该产品不存在");
        }
        String name = u.getString("userName");
        if ("grade".equals(p.getString("operationFlag"))) {
            int level = p.getIntValue("level");
            if (level < 1 || level > 5) {
                return result(false, "评分应为1到5星");
            }
            if (!GRADES.containsKey(id)) {
                GRADES.put(id, new HashMap<String, Integer>());
            }
            if (GRADES.get(id).containsKey(name)) {
                return result(false, "您已经给该产品评分");
            }
            GRADES.get(id).put(name, level);
            return result(true, "评分成功");
        }
        if (!"favorites".equals(p.getString("operationFlag")) || !"GiftCard".equals(p.getString("type"))) {
            return result(false, "不支持的操作");
        }
        List<String> mine = of(FAVORITES, u);
        if (mine.contains(id)) {
            return result(false, "您已经收藏过该产品");
        }
        mine.add(0, id);
        return result(true, "收藏成功");
    }

    /** Exchange of a coupon: stock (vipConponNum, "" unlimited) and balance (must exceed useIntegral) checked. */
    private static synchronized Reply exchange(Req req) {
        JSONObject u = AccountHandler.user(req);
        if (u == null) {
            return result(false, "请先登录");
        }
        JSONObject[] c = COUPONS.get(req.gatewayParams().getString("proCode") + "");
        if (c == null) {
            return result(false, "该礼券不存在");
        }
        String id = c[0].getString("activityid"), stock = c[0].getString("vipConponNum");
        if (!stock.isEmpty() && count(id) >= Integer.parseInt(stock)) {
            return result(false, "礼券已经被兑换完了");
        }
        int cost = c[0].getIntValue("useIntegral");
        if (AccountHandler.points(u) <= cost) {
            return result(false, "您的海贝不足，兑换该礼券需要" + cost + "海贝");
        }
        AccountHandler.addPoints(u, -cost, "兑换礼券" + c[0].getString("title"));
        COUNTS.put(id, count(id) + 1);
        JSONObject issued = new JSONObject(true);
        issued.put("activityid", id);
        String code = id + "-" + u.getString("userId") + "-" + count(id);
        issued.put("codeImg", "/vipConpon/qr/" + code + ".png");
        PortalServer.on("/vipConpon/qr/" + code + ".png", qrReq -> qr(code));
        issued.put("userIngFlag", "1");
        of(ISSUED, u).add(0, issued);
        return result(true, "兑换成功");
    }

    /** The QR code image of an issued coupon, which the shop scans. */
    private static Reply qr(String code) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                img.setRGB(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        Reply r = new Reply();
        r.type = "image/png";
        r.body = png.toByteArray();
        return r;
    }

    /** The user's issued (or favourite) coupons as a city → area → activity tree; data "" when there are none. */
    private static synchronized Reply mine(Req req, boolean issued) {
        JSONObject u = AccountHandler.user(req);
        if (u == null) {
            return result(false, "请先登录");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        if (issued) {
            rows.addAll(of(ISSUED, u));
        } else {
            for (String id : of(FAVORITES, u)) {
                JSONObject row = new JSONObject();
                row.put("activityid", id);
                rows.add(row);
            }
        }
        Map<JSONObject, JSONObject> cities = new LinkedHashMap<JSONObject, JSONObject>();
        Map<JSONObject, JSONObject> areas = new HashMap<JSONObject, JSONObject>();
        for (JSONObject row : rows) {
            JSONObject[] c = COUPONS.get(row.getString("activityid"));
            if (!cities.containsKey(c[1])) {
                JSONObject city = new JSONObject(true);
                city.put("cityid", c[1].getString("cityid"));
                city.put("cityname", c[1].getString("cityname"));
                city.put("areaList", new JSONArray());
                cities.put(c[1], city);
            }
            if (!areas.containsKey(c[2])) {
                JSONObject area = new JSONObject(true);
                area.put("chnlid", c[2].getString("chnlid"));
                area.put("chnldesc", c[2].getString("chnldesc"));
                area.put("activityList", new JSONArray());
                cities.get(c[1]).getJSONArray("areaList").add(area);
                areas.put(c[2], area);
            }
            JSONObject coupon = (JSONObject) c[0].clone();
            coupon.putAll(row);
            coupon.put("level", level(row.getString("activityid")));
            coupon.put("counts", String.valueOf(count(row.getString("activityid"))));
            areas.get(c[2]).getJSONArray("activityList").add(coupon);
        }
        return ok("data", cities.isEmpty() ? "" : new ArrayList<JSONObject>(cities.values()));
    }

    /** The user's mall exchanges, without the cancelled ones; each is remembered by its reqId. */
    private static synchronized Reply rights(Req req) {
        JSONObject u = AccountHandler.user(req);
        if (u == null) {
            return result(false, "请先登录");
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : MallHandler.rights(u)) {
            if (!"-1".equals(r.getString("exchangeFlag"))) {
                list.add(r);
                REQUESTS.put(r.getString("reqId"), new JSONObject[] {r, u});
            }
        }
        return ok("data", list);
    }

    /**
     * A pending gift exchange (exchangeFlag "0") named by reqID: exchanged again (flag "1") or cancelled (flag
     * "-1", its haibei refunded). A finished one is refused.
     */
    private static synchronized Reply pending(Req req, boolean again) {
        JSONObject[] r = REQUESTS.get(req.p("reqID"));
        if (r == null) {
            return result(false, "兑换记录不存在");
        }
        if (!"0".equals(r[0].getString("exchangeFlag"))) {
            return result(false, "该兑换已成功兑换或已取消");
        }
        if (again) {
            r[0].put("exchangeFlag", "1");
            return result(true, "兑换成功");
        }
        r[0].put("exchangeFlag", "-1");
        AccountHandler.addPoints(r[1], r[0].getIntValue("point"), "取消兑换" + r[0].getString("title"));
        return result(true, "取消成功");
    }
}
