/*
 * Keeps each user's task flags for the day in a JSON object stored on the user under a key built
 * from today's date. Sign-in and share go through once(), which sets the flag under the user's
 * lock and then awards points. checkStatus reports each flag as "1" or "0".
 */
package com.galdarix.stub;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Member tasks: daily sign-in, share and scratch card (each once a day, with points), e-mail binding. */
final class TasksHandler {
    static final int SIGN_IN_POINTS = 50;
    static final int SHARE_POINTS = 50;
    static final int SCRATCH_PRIZE = 20;

    private TasksHandler() {
    }

    static void register() {
        PortalServer.gateway("checkStatus", req -> {
            JSONObject user = AccountHandler.user(req);
            if (user == null) {
                return PortalServer.Reply.json(reply(false, "请先登录"));
            }
            JSONObject r = reply(true, "");
            JSONObject today = today(user);
            for (String task : new String[] {"sftwShare", "signIn", "ggGo"}) {
                r.put(task, today.getBooleanValue(task) ? "1" : "0");
            }
            r.put("isEmailBind", user.getString("email").isEmpty() ? "0" : "1");
            return PortalServer.Reply.json(r);
        });
        PortalServer.gateway("signIn", req -> once(req, "signIn", "用户已经签到", SIGN_IN_POINTS, "每日签到"));
        PortalServer.gateway("sftwShare", req -> once(req, "sftwShare", "您今天已分享过", SHARE_POINTS,
                "分享到" + req.gatewayParams().getString("shareTo")));
        PortalServer.gateway("ggGo", req -> {
            JSONObject user = AccountHandler.user(req);
            if (user == null) {
                return PortalServer.Reply.json(reply(false, "请先登录"));
            }
            synchronized (user) {
                JSONObject today = today(user);
                if (today.getBooleanValue("ggGo")) {
                    return PortalServer.Reply.json(reply(false, "用户已经进行刮刮卡"));
                }
                today.put("ggGo", true);
                // the card wins for a member who has signed in today
                if (!today.getBooleanValue("signIn")) {
                    return PortalServer.Reply.json(reply(false, "很遗憾，您没有获得海贝"));
                }
            }
            AccountHandler.addPoints(user, SCRATCH_PRIZE, "刮刮乐");
            return PortalServer.Reply.json(reply(true, "恭喜您获得" + SCRATCH_PRIZE + "海贝"));
        });
        PortalServer.on("/ids/cn/APP_liveHome_sendECode.jsp", req -> {
            JSONObject user = AccountHandler.user(req);
            String email = req.p("email");
            String text;
            if (user == null) {
                text = "Error: 请先登录";
            } else if (!"bindEmail".equals(req.p("operation")) || !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                text = "Error: 邮箱格式不正确";
            } else {
                synchronized (user) {
                    if (!user.getString("email").isEmpty()) {
                        text = "Error: 您已经绑定过邮箱";
                    } else {
                        // The reply says a verification mail was sent, but this stub sends no mail
                        // and binds the address straight away, with no code to confirm.
                        user.put("email", email);
                        text = "200 验证邮件已发送至" + email;
                    }
                }
            }
            return PortalServer.Reply.html(text);
        });
    }

    /** A task that counts once a day: records it and awards its points, or refuses with the given message. */
    private static PortalServer.Reply once(PortalServer.Req req, String task, String refusal, int points,
            String reason) {
        JSONObject user = AccountHandler.user(req);
        if (user == null) {
            return PortalServer.Reply.json(reply(false, "请先登录"));
        }
        synchronized (user) {
            JSONObject today = today(user);
            if (today.getBooleanValue(task)) {
                return PortalServer.Reply.json(reply(false, refusal));
            }
            today.put(task, true);
        }
        AccountHandler.addPoints(user, points, reason);
        return PortalServer.Reply.json(reply(true, reason + "成功"));
    }

    /** The user's task flags of today. */
    private static JSONObject today(JSONObject user) {
        String key = "tasks-" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        synchronized (user) {
            if (user.getJSONObject(key) == null) {
                user.put(key, new JSONObject());
            }
            return user.getJSONObject(key);
        }
    }

    private static JSONObject reply(boolean success, String message) {
        JSONObject r = new JSONObject();
        r.put("isSuccess", success);
        r.put("resultMsg", message);
        return r;
    }
}
