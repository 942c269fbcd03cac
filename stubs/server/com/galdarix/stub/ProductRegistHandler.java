/*
 * register() seeds REGISTRATIONS from productregist-registrations.json, numbering each entry by
 * its position in the file and putting it at the front so the list stays newest first, then adds
 * per-model routes for a paced PDF manual and a product page, and the three .do routes.
 * Registering and listing use the signed-in user from AccountHandler, and refusal() rejects a code
 * that is not 20 characters long, matches no model prefix, or is already registered. A new
 * registration gets registproductinfoid one past the list size under the REGISTRATIONS lock, the
 * same lock MallHandler takes when it reads this list. Listing pages the user's entries by
 * pageIndex and pageSize, each floored at 1, so pageIndex 2 and pageSize 5 over 7 entries give
 * entries 6 and 7 with pageCount 2.
 */
package com.galdarix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.stub.PortalServer.Reply;
import com.galdarix.stub.PortalServer.Req;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Product registration (warranty cards): product-code check, registration stored per user, the
 * user's registrations paged, the product manuals (with byte ranges) and product pages, and the
 * invoice images of the seeded registrations.
 */
final class ProductRegistHandler {
    private static final String BASE = "/HaierFramework/haier/productregist/";
    static final int PAGE_SIZE = 5;
    static final List<JSONObject> REGISTRATIONS = new ArrayList<JSONObject>();
    private static final JSONArray MODELS = Store.data("productregist-models.json");

    private ProductRegistHandler() {
    }

    static void register() {
        for (Object o : Store.data("productregist-registrations.json")) {
            JSONObject r = (JSONObject) o;
            r.put("registproductinfoid", String.valueOf(REGISTRATIONS.size() + 1));
            REGISTRATIONS.add(0, r);
            if (r.containsKey("receipt")) {
                final byte[] png = invoice(r.getString("productcode"));
                PortalServer.on("/" + r.getString("receipt"), req -> {
                    Reply reply = Reply.json("");
                    reply.body = png;
                    reply.type = "image/png";
                    return reply;
                });
            }
        }
        for (Object o : MODELS) {
            final JSONObject m = (JSONObject) o;
            PortalServer.on(BASE + "specs/" + m.getString("modelNo") + ".pdf", req -> manual(req, m));
            PortalServer.on("/cn/product/" + m.getString("modelNo") + ".shtml",
                    req -> Reply.html("<html><body><h1>" + m.getString("materialdescrition") + "</h1></body></html>"));
        }
        PortalServer.on(BASE + "checkProductCodeNoModel.do", req -> {
            String error = refusal(req.p("productcode"));
            JSONObject reply = new JSONObject();
            reply.put("isSuccess", error == null);
            reply.put("resultMsg", error == null ? "" : error);
            if (error == null) {
                JSONObject m = model(req.p("productcode"));
                JSONObject info = new JSONObject();
                for (String k : new String[] { "productGroup", "modelNo", "mdmCode", "brand" }) {
                    info.put(k, m.get(k));
                }
                reply.put("mapinfo", info);
            }
            return Reply.json(reply);
        });
        PortalServer.on(BASE + "addRegistByModelno.do", req -> {
            String user = user(req);
            String error = user == null ? "请先登录" : refusal(req.p("productcode"));
            if (error == null && req.p("buytime").isEmpty()) {
                error = "请选择购买日期";
            }
            if (error == null) {
                JSONObject r = new JSONObject();
                r.put("user", user);
                r.put("productcodestatus", "10");
                for (String k : new String[] { "productcode", "buytime", "buyprice", "buychannel", "city" }) {
                    r.put(k, req.p(k));
                }
                synchronized (REGISTRATIONS) {
                    r.put("registproductinfoid", String.valueOf(REGISTRATIONS.size() + 1));
                    REGISTRATIONS.add(0, r);
                }
            }
            return Reply.json(result(error == null, error == null ? "注册成功" : error));
        });
        PortalServer.on(BASE + "queryMyProductRegist.do", req -> {
            String user = user(req);
            if (user == null) {
                return Reply.json(result(false, "请先登录"));
            }
            List<JSONObject> mine = new ArrayList<JSONObject>();
            synchronized (REGISTRATIONS) {
                for (JSONObject r : REGISTRATIONS) {
                    if (user.equals(r.getString("user"))) {
                        mine.add(item(req, r));
                    }
                }
            }
            int size = num(req.p("pageSize"), PAGE_SIZE);
            int index = num(req.p("pageIndex"), 1);
            int from = Math.min(mine.size(), (index - 1) * size);
            JSONObject paged = new JSONObject();
            paged.put("pageCount", (mine.size() + size - 1) / size);
            paged.put("results", mine.subList(from, Math.min(mine.size(), from + size)));
            JSONObject reply = result(true, "");
            reply.put("paged", paged);
            return Reply.json(reply);
        });
    }

    /** The signed-in user of the request, or null. */
    static String user(Req req) {
        JSONObject u = AccountHandler.user(req);
        return u == null ? null : u.getString("userName");
    }

    private static JSONObject model(String code) {
        for (Object o : MODELS) {
            JSONObject m = (JSONObject) o;
            if (code.length() == 20 && code.startsWith(m.getString("codePrefix"))) {
                return m;
            }
        }
        return null;
    }

    /** Why the product code can't be registered, or null when it can. */
    private static String refusal(String code) {
        if (model(code) == null) {
            return "成品编码有误，请核对后重新输入";
        }
        synchronized (REGISTRATIONS) {
            for (JSONObject r : REGISTRATIONS) {
                if (code.equals(r.getString("productcode"))) {
                    return "该成品编码已被注册";
                }
            }
        }
        return null;
    }

    private static JSONObject item(Req req, JSONObject r) {
        JSONObject m = model(r.getString("productcode"));
        JSONObject item = new JSONObject();
        item.putAll(r);
        item.remove("user");
        item.put("materialdescrition", m.getString("materialdescrition"));
        item.put("department", m.getString("department"));
        item.put("brandcategory", m.getString("brand"));
        item.put("specsurl", "http://" + req.host + BASE + "specs/" + m.getString("modelNo") + ".pdf");
        item.put("mobilprourl", "http://" + req.host + "/cn/product/" + m.getString("modelNo") + ".shtml");
        return item;
    }

    /** The model's manual, a PDF of some 100 KB, served in paced chunks, with byte ranges. */
    private static Reply manual(Req req, JSONObject m) {
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n% " + m.getString("materialdescrition") + " 产品说明书\n");
        for (int i = 1; pdf.length() < 60000; i++) {
            pdf.append("% ").append(m.getString("modelNo")).append(" 第").append(i).append("行 使用说明\n");
        }
        byte[] all = pdf.append("%%EOF\n").toString().getBytes(StandardCharsets.UTF_8);
        Reply reply = Reply.json("");
        reply.type = "application/pdf";
        reply.pace = 50;
        reply.headers.put("Accept-Ranges", "bytes");
        String range = req.headers.containsKey("Range") ? req.headers.get("Range").get(0) : "";
        if (!range.startsWith("bytes=")) {
            reply.body = all;
            return reply;
        }
        int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        if (from >= all.length) {
            reply.status = 416;
            reply.headers.put("Content-Range", "bytes */" + all.length);
            return reply;
        }
        reply.status = 206;
        reply.headers.put("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        reply.body = java.util.Arrays.copyOfRange(all, from, all.length);
        return reply;
    }

    private static byte[] invoice(String code) {
        try {
            BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xFFF8E1));
            g.fillRect(0, 0, 240, 160);
            g.setColor(Color.DARK_GRAY);
            for (int i = 0; i < code.length(); i++) {
                g.fillRect(20 + i * 10, 70, 6, 8 + (code.charAt(i) % 10) * 2);
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject result(boolean success, String msg) {
        JSONObject o = new JSONObject();
        o.put("isSuccess", success);
        o.put("resultMsg", msg);
        return o;
    }

    private static int num(String s, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
