/*
 * Server replacement, account area: a plain stand-in for the sign-on (IDS) service, not a rebuilt identity
 * server. Users are seeded from data/account-users.json and kept in memory: log in by name, e-mail or mobile,
 * register with an SMS code (the "SMS" is kept in SMS_SENT), activate; sdToken/coSessionId pairs, the sign-on
 * page userLoginByAPP.jsp with its session cookie, check-login (a signed-on session answers as a login), and
 * each user's points with their history.
 * Its web pages are plain forms on the same logic: sign-up, forgotten password (SMS code, new password), the
 * signed-on member's profile, member benefits. Third-party sign-in (loginByThird.jsp) is a plain stand-in of the
 * provider's sign-in page, no provider is reached: it signs on a member of this replacement by name and password.
 * Other areas find the signed-in user with user(req) and change points with addPoints.
 */
package com.galdarix.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.net.URI;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountHandler {
    static final String COOKIE = "IDSSESSIONID";
    /** The last SMS text sent to each mobile number (the replacement's SMS gateway). */
    public static final Map<String, String> SMS_SENT = new ConcurrentHashMap<String, String>();
    private static final Map<String, JSONObject> USERS = new LinkedHashMap<String, JSONObject>();
    private static final Map<String, JSONObject> TOKENS = new ConcurrentHashMap<String, JSONObject>();
    private static final Map<String, JSONObject> SESSIONS = new ConcurrentHashMap<String, JSONObject>();
    private static final Map<String, String> SECRETS = new HashMap<String, String>();
    private static final Random RANDOM = new Random();
    private static final Map<String, String> PROVIDERS = new HashMap<String, String>();

    private AccountHandler() {
    }

    static void register() {
        SECRETS.put("YOUR_IDS_APP_NAME", "YOUR_IDS_SECRET_KEY");
        SECRETS.put("YOUR_APP_ID", "YOUR_IDS_KEY");
        PROVIDERS.put("sinaWeibo", "新浪微博");
        PROVIDERS.put("QQ", "QQ");
        PROVIDERS.put("renren", "人人网");
        PROVIDERS.put("douban", "豆瓣");
        for (Object o : Store.data("account-users.json")) {
            JSONObject u = (JSONObject) o;
            u.put("active", true);
            USERS.put(u.getString("userName"), u);
            Pictures.on(u.getString("IDSEXT_MYPHOTO"));
        }
        PortalServer.on("/ids/service", AccountHandler::ids);
        PortalServer.on("/ids/userLoginByAPP.jsp", AccountHandler::signOn);
        PortalServer.on("/ids/mobile/register.jsp", AccountHandler::registerPage);
        PortalServer.on("/ids/mobile/find-pwd-loginName.jsp", AccountHandler::passwordPage);
        PortalServer.on("/ids/admin/loginByThird.jsp", AccountHandler::thirdPartyPage);
        PortalServer.on("/cn/services_supports/myhaier/userinfo.shtml", AccountHandler::profilePage);
        PortalServer.on("/cnmobile/vip_user_center/vip_help/index.shtml", AccountHandler::benefitsPage);
        // the portal's front page, where the app sends the sign-on when it only wants the session
        for (String root : new String[] {"/Framework", "/HaierFramework", "/PortalFramework", "/VendorFramework"}) {
            PortalServer.on(root + "/index.jsp", req -> PortalServer.Reply.html(
                    "<html><body>" + (user(req) == null ? "未登录" : "欢迎，" + user(req).getString("userName"))
                    + "</body></html>"));
        }
        PortalServer.on(URI.create(com.galdarix.portal.base.DataProvider.CHECKLOGIN).getPath(), req -> {
            // a signed-on session answers as a login does (third-party sign-in), with a new coSessionId
            JSONObject u = user(req), r = new JSONObject();
            r.put("isSuccess", false);
            r.put("userName", "");
            return PortalServer.Reply.json(u == null ? r : signedOn(u, UUID.randomUUID().toString()));
        });
        PortalServer.on("/app/services/access.do", AccountHandler::scoreList);
        PortalServer.on(URI.create(com.galdarix.portal.base.DataProvider.GETSCORES).getPath(), req -> {
            JSONObject u = user(req), r = new JSONObject(true);
            r.put("isSuccess", u != null);
            r.put(u == null ? "resultMsg" : "scores", u == null ? "您还没有登录，请先登录" : points(u));
            if (u != null) {
                r.put("todayAdd", today(u, 3));
                r.put("todayConsume", today(u, 2));
            }
            return PortalServer.Reply.json(r);
        });
    }

    /**
     * The signed-in user of a request: by session cookie, or by an sdToken / trsidssdssotoken / token field of the
     * form or query or of a gateway call's "params" JSON; null when none.
     */
    static JSONObject user(PortalServer.Req req) {
        String sid = req.cookies.get(COOKIE);
        JSONObject u = sid == null ? null : SESSIONS.get(sid);
        JSONObject g;
        try {
            g = req.gatewayParams();
        } catch (RuntimeException notJson) {
            g = new JSONObject();
        }
        for (String f : new String[] {"sdToken", "trsidssdssotoken", "token"}) {
            for (String v : new String[] {req.p(f), g.getString(f)}) {
                if (u == null && v != null && TOKENS.containsKey(v)) {
                    u = TOKENS.get(v).getJSONObject("user");
                }
            }
        }
        return u;
    }

    /** A user by user name (the forum calls name the user), or null. */
    static JSONObject named(String userName) {
        synchronized (USERS) {
            JSONObject u = USERS.get(userName);
            return u != null && u.getBooleanValue("active") ? u : null;
        }
    }

    static int points(JSONObject user) {
        synchronized (user) {
            return user.getIntValue("points");
        }
    }

    /** Adds (or with a negative delta deducts) points and keeps the change in the user's history. */
    static void addPoints(JSONObject user, int delta, String reason) {
        synchronized (user) {
            user.put("points", user.getIntValue("points") + delta);
            JSONObject h = new JSONObject(true);
            h.put("type", delta >= 0 ? 3 : 2);
            h.put("score", Math.abs(delta));
            h.put("reason", reason);
            h.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            history(user).add(0, h);
        }
    }

    /** Points gained (type 3) or spent (type 2) today. */
    static int today(JSONObject user, int type) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int n = 0;
        synchronized (user) {
            for (Object o : history(user)) {
                JSONObject h = (JSONObject) o;
                n += h.getIntValue("type") == type && h.getString("time").startsWith(day) ? h.getIntValue("score") : 0;
            }
        }
        return n;
    }

    private static JSONArray history(JSONObject user) {
        if (user.getJSONArray("history") == null) {
            user.put("history", new JSONArray());
        }
        return user.getJSONArray("history");
    }

    private static JSONObject reply(int code, String desc) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("desc", desc);
        return r;
    }

    /** IDS calls: form fields appName, type, data ("k=v&k=v", not encoded) and digest = hex(MD5(data + secret)). */
    private static PortalServer.Reply ids(PortalServer.Req req) throws Exception {
        String data = req.p("data");
        String secret = SECRETS.get(req.p("appName"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((data + secret).getBytes("UTF-8"));
        if (secret == null || !String.format("%032x", new BigInteger(1, md5)).equals(req.p("digest"))) {
            return PortalServer.Reply.json(reply(401, "签名错误"));
        }
        Map<String, String> in = new HashMap<String, String>();
        for (String kv : data.split("&")) {
            int i = kv.indexOf('=');
            in.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : kv.substring(i + 1));
        }
        String op = req.p("serviceName") + req.p("method");
        synchronized (USERS) {
            return PortalServer.Reply.json("loginByUP".equals(op) ? login(in) : "userRegister".equals(op) ? signUp(in)
                    : "userActivationCode".equals(op) ? resend(in) : "userActivate".equals(op) ? activate(in)
                    : reply(404, "未知服务 " + op));
        }
    }

    private static JSONObject login(Map<String, String> in) {
        String name = String.valueOf(in.get("userName"));
        JSONObject u = USERS.get(name);
        if (name.startsWith("loginType=")) {
            String[] kv = name.split(";loginKey=", 2);
            String attr = kv[0].substring("loginType=".length());
            for (JSONObject c : USERS.values()) {
                u = kv.length == 2 && kv[1].equals(c.getString(attr)) ? c : u;
            }
        }
        if (u == null) {
            return reply(407, "errorCode:1011;用户不存在");
        }
        if (!u.getString("password").equals(in.get("password"))) {
            return reply(1027, "用户名或者密码错误");
        }
        if (!u.getBooleanValue("active")) {
            return reply(1024, "用户尚未激活");
        }
        return signedOn(u, in.get("coSessionId"));
    }

    /** A login's answer for a member: a new sdToken for the coSessionId, with the member. */
    private static JSONObject signedOn(JSONObject u, String coSessionId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject t = new JSONObject();
        t.put("user", u);
        t.put("coSessionId", coSessionId);
        TOKENS.put(token, t);
        JSONObject user = new JSONObject(true);
        for (String k : new String[] {"userId", "userName", "email", "IDSEXT_MYPHOTO"}) {
            user.put(k, u.getString(k));
        }
        JSONObject d = new JSONObject(true);
        d.put("coSessionId", coSessionId);
        d.put("sourceName", "YOUR_IDS_APP_NAME");
        d.put("sdToken", token);
        d.put("user", user);
        JSONObject r = reply(200, "登录成功");
        r.put("data", d);
        return r;
    }

    private static JSONObject signUp(Map<String, String> in) {
        String name = in.get("userName"), mobile = in.get("mobile");
        if (USERS.containsKey(name)) {
            return reply(1038, "用户名已存在");
        }
        for (JSONObject c : USERS.values()) {
            if (c.getString("mobile").equals(mobile)) {
                return reply(-6, "手机号已被占用");
            }
        }
        JSONObject u = new JSONObject(true);
        u.put("userId", String.valueOf(10000 + USERS.size() + 1));
        u.put("userName", name);
        u.put("password", in.get("password"));
        u.put("mobile", mobile);
        u.put("email", "");
        u.put("IDSEXT_MYPHOTO", "");
        u.put("points", 0);
        u.put("active", false);
        USERS.put(name, u);
        sendCode(u, "注册");
        return reply(1048, "验证码已发送");
    }

    private static JSONObject resend(Map<String, String> in) {
        JSONObject u = USERS.get(in.get("userName"));
        if (u == null || u.getBooleanValue("active") || !u.getString("mobile").equals(in.get("attributeValue"))) {
            return reply(-14, "用户不存在");
        }
        sendCode(u, "注册");
        return reply(200, "验证码已发送");
    }

    private static JSONObject activate(Map<String, String> in) {
        JSONObject u = USERS.get(in.get("userName"));
        if (u == null || u.getBooleanValue("active")) {
            return reply(-14, "用户不存在");
        }
        if (!u.getString("code").equals(in.get("activationCode"))) {
            return reply(9003, "验证码错误");
        }
        u.put("active", true);
        u.remove("code");
        return reply(200, "激活成功");
    }

    private static void sendCode(JSONObject u, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        u.put("code", code);
        SMS_SENT.put(u.getString("mobile"), "您的" + purpose + "验证码为" + code);
    }

    /**
     * Sign-on page: an sdToken with its coSessionId opens a web session (cookie) and goes on to returnUrl
     * (a POST just gets 200). When returnUrl is on another host, the session hops there first so that host
     * sets its own cookie.
     */
    private static PortalServer.Reply signOn(PortalServer.Req req) throws Exception {
        String sid = req.p("ssoSession");
        if (!SESSIONS.containsKey(sid)) {
            JSONObject t = TOKENS.get(req.p("sdToken"));
            if (t == null || !t.getString("coSessionId").equals(req.p("coSessionId"))) {
                return PortalServer.Reply.status(403, "sdToken无效");
            }
            sid = UUID.randomUUID().toString();
            SESSIONS.put(sid, t.getJSONObject("user"));
        }
        String ret = req.p("returnUrl");
        String host = ret.isEmpty() ? null : URI.create(ret).getHost();
        PortalServer.Reply r = host == null ? PortalServer.Reply.html("<html><body>ok</body></html>")
                : PortalServer.Reply.redirect(host.equals(req.host) ? ret : "http://" + host
                        + "/ids/userLoginByAPP.jsp?ssoSession=" + sid + "&returnUrl=" + URLEncoder.encode(ret, "UTF-8"));
        r.headers.put("Set-Cookie", COOKIE + "=" + sid + "; Path=/");
        return r;
    }

    /** Points history (method scorelistBymenberid): memberid is the sdToken; type 3 income, 2 consumption. */
    private static PortalServer.Reply scoreList(PortalServer.Req req) {
        JSONObject p = JSON.parseObject(req.gatewayParams().getString("jsonPram"));
        JSONObject t = p == null ? null : TOKENS.get(p.getString("memberid"));
        JSONObject r = new JSONObject(true);
        r.put("isSuccess", t != null && "scorelistBymenberid".equals(req.p("methodName"))
                && com.galdarix.portal.utils.HereSDKUtil.isCorrectSecretKey(req.p("secretKey")));
        if (!r.getBooleanValue("isSuccess")) {
            r.put("resultMsg", "请先登录");
            return PortalServer.Reply.json(r);
        }
        JSONObject u = t.getJSONObject("user");
        int page = Math.max(1, p.getIntValue("currPage")), per = Math.max(1, p.getIntValue("perpage"));
        JSONArray all = new JSONArray();
        synchronized (u) {
            for (Object o : history(u)) {
                if (((JSONObject) o).getString("type").equals(p.getString("type"))) {
                    all.add(o);
                }
            }
        }
        r.put("totalPage", (all.size() + per - 1) / per);
        r.put("data", all.subList(Math.min(all.size(), (page - 1) * per), Math.min(all.size(), page * per)));
        return PortalServer.Reply.json(r);
    }

    /** Sign-up page (register.jsp): the native sign-up, then its activation with the SMS code. */
    private static PortalServer.Reply registerPage(PortalServer.Req req) {
        JSONObject r = null;
        synchronized (USERS) {
            if (!req.p("activationCode").isEmpty()) {
                r = activate(req.params);
            } else if (!req.p("userName").isEmpty() && !req.p("password").isEmpty() && !req.p("mobile").isEmpty()) {
                r = signUp(req.params);
            }
        }
        int code = r == null ? 0 : r.getIntValue("code");
        String message = r != null ? r.getString("desc") : "POST".equals(req.method) ? "请填写用户名、密码和手机号" : "";
        String action = "/ids/mobile/register.jsp";
        String[] from = {"", "regFrom", req.p("regFrom")};
        return PortalServer.Reply.page("注册", code == 200 ? "<p>注册成功，请登录</p>" : code == 1048 || code == 9003
                ? form(action, message, "激活", from, new String[] {"", "userName", req.p("userName")},
                        new String[] {"短信验证码", "activationCode", ""})
                : form(action, message, "注册", from, new String[] {"用户名", "userName", ""},
                        new String[] {"密码", "password", ""}, new String[] {"手机号", "mobile", ""}));
    }

    /** Forgotten password page: the member by login name (name, e-mail or mobile), an SMS code, a new password. */
    private static PortalServer.Reply passwordPage(PortalServer.Req req) {
        String name = req.p("loginName"), message = name.isEmpty() ? "" : "用户不存在";
        synchronized (USERS) {
            JSONObject u = find(name);
            if (u != null && req.p("code").isEmpty()) {
                sendCode(u, "找回密码");
                message = "验证码已发送至您的手机";
            } else if (u != null && !req.p("code").equals(u.getString("code"))) {
                message = "验证码错误";
            } else if (u != null && req.p("password").isEmpty()) {
                message = "请输入新密码";
            } else if (u != null) {
                u.put("password", req.p("password"));
                u.remove("code");
                return PortalServer.Reply.page("找回密码", "<p>密码已重置，请使用新密码登录</p>");
            }
            String action = "/ids/mobile/find-pwd-loginName.jsp";
            return PortalServer.Reply.page("找回密码", u == null
                    ? form(action, message, "下一步", new String[] {"用户名/邮箱/手机号", "loginName", name})
                    : form(action, message, "重置密码", new String[] {"", "loginName", name},
                            new String[] {"短信验证码", "code", ""}, new String[] {"新密码", "password", ""}));
        }
    }

    /**
     * Third-party sign-in (loginByThird.jsp?regFrom=): a plain stand-in of the provider's sign-in page. A member's
     * name and password open a web session, which goes on to returnUrl through the sign-on page.
     */
    private static PortalServer.Reply thirdPartyPage(PortalServer.Req req) throws Exception {
        String provider = PROVIDERS.get(req.p("regFrom"));
        if (provider == null) {
            return PortalServer.Reply.status(404, "不支持的登录方式");
        }
        JSONObject u;
        synchronized (USERS) {
            u = find(req.p("loginName"));
        }
        if (u != null && u.getString("password").equals(req.p("password"))) {
            String sid = UUID.randomUUID().toString();
            SESSIONS.put(sid, u);
            return PortalServer.Reply.redirect("http://" + req.host + "/ids/userLoginByAPP.jsp?ssoSession=" + sid
                    + "&returnUrl=" + URLEncoder.encode(req.p("returnUrl"), "UTF-8"));
        }
        return PortalServer.Reply.page(provider + "账号登录", "<p>（" + provider + "登录的替身：以会员账号授权登录）</p>"
                + form("/ids/admin/loginByThird.jsp", req.p("loginName").isEmpty() ? "" : "账号或密码错误", "授权并登录",
                        new String[] {"", "regFrom", req.p("regFrom")},
                        new String[] {"", "returnUrl", req.p("returnUrl")},
                        new String[] {"账号", "loginName", req.p("loginName")}, new String[] {"密码", "password", ""}));
    }

    /** The signed-on member's profile: e-mail and mobile, saved unless another member has them. */
    private static PortalServer.Reply profilePage(PortalServer.Req req) {
        JSONObject u = user(req);
        if (u == null) {
            return PortalServer.Reply.page("个人资料", "<p>您还没有登录，请先登录</p>");
        }
        String message = "";
        if ("POST".equals(req.method)) {
            synchronized (USERS) {
                message = req.p("mobile").isEmpty() ? "请输入手机号" : "保存成功";
                for (JSONObject c : USERS.values()) {
                    if (c != u && (c.getString("mobile").equals(req.p("mobile"))
                            || !req.p("email").isEmpty() && c.getString("email").equals(req.p("email")))) {
                        message = "手机号或邮箱已被其他用户使用";
                    }
                }
                if (message.equals("保存成功")) {
                    u.put("email", req.p("email"));
                    u.put("mobile", req.p("mobile"));
                }
            }
        }
        return PortalServer.Reply.page("个人资料", "<p>用户名：" + PortalServer.esc(u.getString("userName")) + "　会员号："
                + PortalServer.esc(u.getString("userId")) + "</p>"
                + form("/cn/services_supports/myhaier/userinfo.shtml", message, "保存",
                        new String[] {"邮箱", "email", u.getString("email")},
                        new String[] {"手机号", "mobile", u.getString("mobile")}));
    }

    /** Member benefits of the signed-on member: haibei balance, today's gain, the benefits exchanged in the mall. */
    private static PortalServer.Reply benefitsPage(PortalServer.Req req) {
        JSONObject u = user(req);
        if (u == null) {
            return PortalServer.Reply.page("会员权益", "<p>您还没有登录，请先登录</p>");
        }
        StringBuilder rights = new StringBuilder();
        for (JSONObject r : MallHandler.rights(u)) {
            rights.append("<li>").append(PortalServer.esc(r.getString("title"))).append("</li>");
        }
        return PortalServer.Reply.page("会员权益", "<p>" + PortalServer.esc(u.getString("userName")) + "　会员号 No."
                + PortalServer.esc(u.getString("userId")) + "</p><p>海贝：" + points(u) + "（今日获得 " + today(u, 3)
                + "）</p><p>积分商城兑换享会员价。已兑换的权益：</p><ul>" + (rights.length() == 0 ? "<li>暂无</li>" : rights)
                + "</ul>");
    }

    /** The active member whose user name, e-mail or mobile is loginName, or null. Callers hold USERS. */
    private static JSONObject find(String loginName) {
        for (JSONObject c : USERS.values()) {
            if (c.getBooleanValue("active") && !loginName.isEmpty() && (loginName.equals(c.getString("userName"))
                    || loginName.equals(c.getString("email")) || loginName.equals(c.getString("mobile")))) {
                return c;
            }
        }
        return null;
    }

    /** A plain form posting to action, a message above it; rows {label, name, value}, a hidden field without label. */
    private static String form(String action, String message, String button, String[]... rows) {
        StringBuilder b = new StringBuilder(message.isEmpty() ? "" : "<p>" + PortalServer.esc(message) + "</p>");
        b.append("<form method=\"post\" action=\"").append(action).append("\">");
        for (String[] r : rows) {
            String type = r[0].isEmpty() ? "hidden" : r[1].equals("password") ? "password" : "text";
            b.append(r[0].isEmpty() ? "" : "<p>" + PortalServer.esc(r[0]) + "<br>")
                    .append("<input type=\"").append(type).append("\" name=\"").append(r[1]).append("\" value=\"").append(PortalServer.esc(r[2]))
                    .append("\">").append(r[0].isEmpty() ? "" : "</p>");
        }
        return b.append("<p><input type=\"submit\" value=\"").append(button).append("\"></p></form>").toString();
    }
}
