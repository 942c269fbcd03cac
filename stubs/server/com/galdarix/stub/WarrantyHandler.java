/*
 * Server replacement, warranty card area: product types, the users' service addresses (also the
 * mall's delivery addresses), installation/repair bookings and their status tracking. In memory.
 */
package com.galdarix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.portal.base.DataProvider;

import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class WarrantyHandler {
    /** The service token the app signs its booking calls with. */
    static final String SERVICE_TOKEN = "YOUR_SERVICE_TOKEN";
    private static final String[] ADDRESS_FIELDS = {"realName", "mobile", "province", "city", "region", "address",
        "regionId", "areaCode"};
    private static final JSONArray TYPES = Store.data("warranty-product-types.json");
    /** Address books by login name, newest first. */
    static final Map<String, LinkedList<JSONObject>> ADDRESSES = new ConcurrentHashMap<String, LinkedList<JSONObject>>();
    /** Bookings, newest first; "owner" is the login name or null for a guest. */
    static final List<JSONObject> BOOKINGS = new ArrayList<JSONObject>();
    private static final AtomicInteger IDS = new AtomicInteger(1000);

    private WarrantyHandler() {
    }

    static void register() {
        for (Object o : Store.data("warranty-addresses.json")) {
            JSONObject a = (JSONObject) o;
            ADDRESSES.computeIfAbsent((String) a.remove("loginusername"), k -> new LinkedList<JSONObject>()).add(a);
        }
        for (Object o : Store.data("warranty-pages.json")) {
            JSONObject page = (JSONObject) o;
            PortalServer.on(page.getString("path"), req -> PortalServer.Reply.html("<html><head><title>"
                    + page.getString("title") + "</title></head><body><h3>" + page.getString("title") + "</h3><p>"
                    + page.getString("body") + "</p></body></html>"));
        }
        PortalServer.on(path(DataProvider.QUERYPRODUCTTYPE), req -> signed(req) ? ok("data", TYPES) : fail("签名错误"));
        PortalServer.on(path(DataProvider.QUERYSERVICEADDRESSBYUSER), req -> {
            List<JSONObject> book = ADDRESSES.get(req.p("loginusername"));
            return book == null || book.isEmpty() ? fail("暂无相关数据") : ok("addressList", book);
        });
        PortalServer.on(path(DataProvider.SAVESERVICEADDRESS), req -> saveAddress(req, null));
        PortalServer.on(path(DataProvider.UPDATESERVICEADDRESS), req -> saveAddress(req, req.p("addId")));
        PortalServer.on(path(DataProvider.DELETESERVICEADDRESS), req -> {
            synchronized (ADDRESSES) {
                return remove(req.p("loginusername"), req.p("addId")) != null ? ok(null, null) : fail("地址不存在");
            }
        });
        PortalServer.on(path(DataProvider.SAVESERVICEINSTALL), WarrantyHandler::book);
        PortalServer.on(path(DataProvider.STATUSTRACKING), req -> {
            String user = req.p("loginusername");
            if (user.isEmpty()) {
                return fail("您还没有登录");
            }
            JSONArray list = new JSONArray();
            synchronized (BOOKINGS) {
                for (JSONObject b : BOOKINGS) {
                    if (user.equals(b.getString("owner"))) {
                        list.add(b);
                    }
                }
            }
            return ok("serviceList", list);
        });
    }

    private static PortalServer.Reply saveAddress(PortalServer.Req req, String addId) {
        String user = req.p("loginusername");
        if (user.isEmpty() || req.p("realName").trim().isEmpty() || req.p("address").trim().isEmpty()) {
            return fail("参数不完整");
        }
        if (!req.p("mobile").matches("1[3-9]\\d{9}")) {
            return fail("手机号不合法");
        }
        synchronized (ADDRESSES) {
            if (addId != null && remove(user, addId) == null) {
                return fail("地址不存在");
            }
            JSONObject a = new JSONObject();
            a.put("addId", addId != null ? addId : String.valueOf(IDS.incrementAndGet()));
            for (String f : ADDRESS_FIELDS) {
                a.put(f, req.p(f));
            }
            ADDRESSES.computeIfAbsent(user, k -> new LinkedList<JSONObject>()).addFirst(a);
        }
        return ok(null, null);
    }

    private static JSONObject remove(String user, String addId) {
        LinkedList<JSONObject> book = ADDRESSES.get(user);
        for (JSONObject a : book == null ? new LinkedList<JSONObject>() : book) {
            if (a.getString("addId").equals(addId)) {
                book.remove(a);
                return a;
            }
        }
        return null;
    }

    /**
     * A booking. It belongs to the session's user; the app's session cookie is set on the sign-on host only, so
     * otherwise to the user whose saved address it uses; else it is a guest's.
     */
    private static PortalServer.Reply book(PortalServer.Req req) {
        if (!signed(req)) {
            return fail("签名错误");
        }
        if (!req.p("mobile").matches("1[3-9]\\d{9}")) {
            return fail("手机号不合法");
        }
        JSONObject type = null;
        for (Object o : TYPES) {
            if (((JSONObject) o).getString("proId").equals(req.p("proid"))) {
                type = (JSONObject) o;
            }
        }
        if (type == null || req.p("serviceDate").isEmpty() || req.p("servicedesc").trim().isEmpty()) {
            return fail("参数不完整");
        }
        JSONObject b = new JSONObject();
        b.put("id", String.valueOf(IDS.incrementAndGet()));
        b.put("owner", owner(req));
        b.put("title", req.p("servicedesc"));
        b.put("category", req.p("prodtype"));
        b.put("model", type.getString("prdDes"));
        b.put("serviceType", "1".equals(req.p("datatype")) ? "安装" : "维修");
        // Every booking is created with this fixed accepted status, and no code in this stub ever
        // changes it, so status tracking always shows it.
        b.put("status", "已受理");
        b.put("time", req.p("serviceDate") + " " + req.p("serviceTime"));
        for (String f : ADDRESS_FIELDS) {
            b.put(f, req.p(f));
        }
        synchronized (BOOKINGS) {
            BOOKINGS.add(0, b);
        }
        return ok(null, null);
    }

    private static String owner(PortalServer.Req req) {
        JSONObject user = AccountHandler.user(req);
        if (user != null) {
            return user.getString("userName");
        }
        synchronized (ADDRESSES) {
            return addressOwner(req);
        }
    }

    private static String addressOwner(PortalServer.Req req) {
        for (Map.Entry<String, LinkedList<JSONObject>> e : ADDRESSES.entrySet()) {
            for (JSONObject a : e.getValue()) {
                boolean same = true;
                for (String f : ADDRESS_FIELDS) {
                    same &= req.p(f).equals(a.getString(f));
                }
                if (same) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    /** token/timestamp/nonce signature: the three sorted, joined, SHA-1 in lower-case hex. */
    static boolean signed(PortalServer.Req req) {
        try {
            String[] parts = {req.p("token"), req.p("timestamp"), req.p("nonce")};
            Arrays.sort(parts);
            byte[] d = MessageDigest.getInstance("SHA-1").digest(String.join("", parts).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte x : d) {
                hex.append(String.format("%02x", x));
            }
            // Only the placeholder SERVICE_TOKEN is accepted here, so the app must sign with that
            // same value before product types or bookings succeed.
            return SERVICE_TOKEN.equals(req.p("token")) && hex.toString().equalsIgnoreCase(req.p("signature"));
        } catch (Exception e) {
            return false;
        }
    }

    static String path(String url) {
        try {
            return new URL(url).getPath();
        } catch (Exception e) {
            throw new IllegalArgumentException(url, e);
        }
    }

    private static PortalServer.Reply ok(String key, Object value) {
        JSONObject o = new JSONObject();
        o.put("isSuccess", true);
        if (key != null) {
            o.put(key, value);
        }
        return PortalServer.Reply.json(o);
    }

    private static PortalServer.Reply fail(String msg) {
        JSONObject o = new JSONObject();
        o.put("isSuccess", false);
        o.put("resultMsg", msg);
        return PortalServer.Reply.json(o);
    }
}
