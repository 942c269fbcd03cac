/*
 * Server replacement, points mall: the four catalogue feeds (data/mall-items.json, field "feed"), the
 * exchange count of each item, the user's registered products for the wash service, the exchanges
 * (doClearExchange, doYanAndMallExchange: balance and stock checked, price deducted through AccountHandler,
 * the exchange kept for the user) and favourites of mall items (gradeOrFavorite, type PointsMall).
 * Other areas list a user's exchanges and favourite items with rights(user) and favorites(user).
 */
package com.galdarix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.stub.PortalServer.Reply;
import com.galdarix.stub.PortalServer.Req;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MallHandler {
    private static final Map<String, JSONObject> ITEMS = new LinkedHashMap<String, JSONObject>();
    private static final Map<String, List<JSONObject>> RIGHTS = new LinkedHashMap<String, List<JSONObject>>();
    private static final Map<String, List<JSONObject>> FAVORITES = new LinkedHashMap<String, List<JSONObject>>();

    private MallHandler() {
    }

    static void register() {
        for (Object o : Store.data("mall-items.json")) {
            JSONObject item = (JSONObject) o;
            ITEMS.put(item.getString("pcode"), item);
        }
        for (final String feed : new String[] {"clear", "zengzhi", "yanbao", "daijinjuan"}) {
            PortalServer.on("/cn/vip_user/member_benefits/" + feed + ".json", req -> {
                JSONArray list = new JSONArray();
                synchronized (ITEMS) {
                    for (JSONObject item : ITEMS.values()) {
                        if (feed.equals(item.getString("feed"))) {
                            list.add(item);
                        }
                    }
                }
                return Reply.json(list);
            });
        }
        PortalServer.Route counts = req -> {
            JSONArray list = new JSONArray();
            synchronized (ITEMS) {
                for (JSONObject item : ITEMS.values()) {
                    JSONObject c = new JSONObject(true);
                    c.put("giftCode", item.getString("pcode"));
                    c.put("counts", item.getIntValue("counts"));
                    list.add(c);
                }
            }
            JSONObject r = new JSONObject();
            r.put("resultList", list);
            return Reply.json(r);
        };
        PortalServer.on(path(com.galdarix.portal.base.DataProvider.GETEXCHANGECOUNT), counts);
        PortalServer.on("/Framework/uExchange/getExchangeCount2.do", counts);
        PortalServer.on(path(com.galdarix.portal.base.DataProvider.GETUSERQUANYIPRODUCTS), MallHandler::products);
        PortalServer.on("/PortalFramework/vipcontactus/getUserQuanYiProducts.do", MallHandler::products);
        PortalServer.gateway("doClearExchange", MallHandler::exchange);
        PortalServer.gateway("doYanAndMallExchange", MallHandler::exchange);
        PortalServer.gateway("gradeOrFavorite", MallHandler::favorite);
    }

    private static String path(String url) {
        return URI.create(url).getPath();
    }

    /** A user's mall exchanges, newest first: the item's fields plus exchangeFlag ("0" gift not yet sent) and reqId. */
    public static List<JSONObject> rights(JSONObject user) {
        synchronized (ITEMS) {
            return new ArrayList<JSONObject>(of(RIGHTS, user));
        }
    }

    /** The mall items a user keeps as favourites, newest first. */
    public static List<JSONObject> favorites(JSONObject user) {
        synchronized (ITEMS) {
            return new ArrayList<JSONObject>(of(FAVORITES, user));
        }
    }

    private static List<JSONObject> of(Map<String, List<JSONObject>> map, JSONObject user) {
        String name = user.getString("userName");
        if (!map.containsKey(name)) {
            map.put(name, new ArrayList<JSONObject>());
        }
        return map.get(name);
    }

    private static Reply result(boolean ok, String msg) {
        JSONObject r = new JSONObject(true);
        r.put("isSuccess", ok);
        r.put("resultMsg", msg);
        return Reply.json(r);
    }

    /** The signed-in user's registered products (wash service, category 1) as {isSuccess, map:[...]}. */
    private static Reply products(Req req) {
        JSONObject u = AccountHandler.user(req);
        if (u == null) {
            return result(false, "请先登录");
        }
        JSONArray list = new JSONArray();
        for (JSONObject p : registered(u)) {
            JSONObject row = new JSONObject(true);
            row.put("productCode", p.getString("productcode"));
            row.put("registProductInfoId", p.getString("registproductinfoid"));
            row.put("materialDescrition", p.getString("materialdescrition"));
            list.add(row);
        }
        JSONObject r = new JSONObject(true);
        r.put("isSuccess", true);
        r.put("map", list);
        return Reply.json(r);
    }

    /** The user's product registrations (kept by the product-registration area), each with its model's description. */
    private static List<JSONObject> registered(JSONObject u) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        synchronized (ProductRegistHandler.REGISTRATIONS) {
            for (JSONObject r : ProductRegistHandler.REGISTRATIONS) {
                if (u.getString("userName").equals(r.getString("user"))) {
                    JSONObject p = (JSONObject) r.clone();
                    for (Object m : Store.data("productregist-models.json")) {
                        if (p.getString("productcode").startsWith(((JSONObject) m).getString("codePrefix"))) {
                            p.put("materialdescrition", ((JSONObject) m).getString("materialdescrition"));
                        }
                    }
                    mine.add(p);
                }
            }
        }
        return mine;
    }

    /**
     * An exchange: quanyibianma names the item (Base64 when the gift order sends its address), the balance
     * must exceed the price and stock must remain; the price is deducted and the exchange kept for the user.
     */
    private static Reply exchange(Req req) {
        JSONObject u = AccountHandler.user(req), p = req.gatewayParams();
        if (u == null) {
            return result(false, "请先登录");
        }
        String pcode = p.getString("quanyibianma") + "";
        if (p.containsKey("ad_province")) {
            pcode = new String(Base64.getDecoder().decode(pcode), StandardCharsets.UTF_8);
        }
        synchronized (ITEMS) {
            JSONObject item = ITEMS.get(pcode);
            if (item == null) {
                return result(false, "兑换的商品不存在");
            }
            String stock = item.getString("nowpnumber");
            if (stock != null && !stock.isEmpty() && item.getIntValue("counts") >= Integer.parseInt(stock)) {
                return result(false, "该商品已兑换完");
            }
            if (AccountHandler.points(u) <= item.getIntValue("point")) {
                return result(false, "您的海贝不足");
            }
            if ("doClearExchange".equals(req.p("methodName"))) {
                boolean owns = false;
                for (JSONObject r : registered(u)) {
                    owns |= r.getString("registproductinfoid").equals(p.getString("regproid"));
                }
                if (!owns) {
                    return result(false, "请选择您注册的产品");
                }
            }
            AccountHandler.addPoints(u, -item.getIntValue("point"), "积分商城兑换" + item.getString("title"));
            item.put("counts", String.valueOf(item.getIntValue("counts") + 1));
            JSONObject right = (JSONObject) item.clone();
            right.remove("feed");
            right.put("exchangeFlag", "4".equals(item.getString("stype")) ? "0" : "1");
            right.put("reqId", String.valueOf(System.nanoTime()));
            for (String k : new String[] {"regproid", "mobile", "username", "ad_province", "ad_city", "ad_detail"}) {
                right.put(k, p.getString(k));
            }
            of(RIGHTS, u).add(0, right);
        }
        return result(true, "兑换成功");
    }

    /** Favourite of a mall item (type PointsMall, operationFlag favorites), once per user and item; the coupon area may hand these on here. */
    static Reply favorite(Req req) {
        JSONObject u = AccountHandler.user(req), p = req.gatewayParams();
        if (u == null) {
            return result(false, "请先登录");
        }
        if (!"PointsMall".equals(p.getString("type")) || !"favorites".equals(p.getString("operationFlag"))) {
            return result(false, "不支持的操作");
        }
        synchronized (ITEMS) {
            JSONObject item = ITEMS.get(p.getString("proCode"));
            if (item == null) {
                return result(false, "收藏的商品不存在");
            }
            List<JSONObject> mine = of(FAVORITES, u);
            for (JSONObject f : mine) {
                if (f.getString("pcode").equals(item.getString("pcode"))) {
                    return result(false, "您已经收藏过该产品");
                }
            }
            mine.add(0, item);
        }
        return result(true, "收藏成功");
    }
}
