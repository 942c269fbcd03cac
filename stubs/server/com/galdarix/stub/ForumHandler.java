/*
 * Serves the forum endpoints from lists held in memory and seeded from the forum data files in
 * register(). Thread and question queries filter these lists and page them newest first. New
 * threads and questions are appended with ids drawn from one counter that both share. Uploaded
 * files are kept only in memory and served back by their index.
 */
package com.galdarix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * The forum: product categories, threads (life circle), photo upload, questions and their rewards, and the pages
 * of a thread (detail.shtml?tid=) and of a question (q_detail.shtml?questionId=).
 */
final class ForumHandler {
    static final int[] REWARDS = {0, 5, 10, 20, 50};
    private static final List<JSONObject> THREADS = Collections.synchronizedList(new ArrayList<JSONObject>());
    private static final List<JSONObject> QUESTIONS = Collections.synchronizedList(new ArrayList<JSONObject>());
    private static final List<byte[]> UPLOADS = Collections.synchronizedList(new ArrayList<byte[]>());
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);

    private ForumHandler() {
    }

    static void register() {
        final JSONObject categories = Store.data("forum-categories.json").getJSONObject(0);
        for (Object o : Store.data("forum-threads.json")) {
            THREADS.add((JSONObject) o);
        }
        for (Object o : Store.data("forum-questions.json")) {
            QUESTIONS.add((JSONObject) o);
        }
        PortalServer.on("/json/product.json", req -> {
            JSONObject r = new JSONObject();
            r.put("data", new JSONArray(Collections.<Object>singletonList(categories)));
            return PortalServer.Reply.json(r);
        });
        for (String root : new String[] {"/bbs", "/PortalBBS", "/HaierBBS"}) {
            String api = root + "/appUserWebService/";
            PortalServer.on(api + "threadbypid.do", req -> {
                String product = first(req.p("productId"), req.p("productid"));
                String city = decoded(req.p("city"));
                // a product's threads, or else the local life threads (no product) of the city
                return page(req, THREADS, t -> product.equals(t.getString("productId"))
                        && (!product.isEmpty() || city.isEmpty() || city.equals(t.getString("city"))));
            });
            PortalServer.on(api + "threadbyuserid.do", req -> {
                String user = decoded(req.p("username"));
                boolean replies = "1".equals(req.p("stat"));
                return page(req, THREADS, t -> replies ? t.getJSONArray("repliedBy") != null
                        && t.getJSONArray("repliedBy").contains(user) : user.equals(t.getString("username")));
            });
            PortalServer.on(api + "addthread.do", ForumHandler::addThread);
            PortalServer.on(api + "questionList.do", req -> {
                String user = decoded(req.p("username"));
                String status = req.p("status");
                String product = req.p("productid");
                String title = decoded(req.p("title"));
                return page(req, QUESTIONS, q -> (user.isEmpty() || user.equals(q.getString("username")))
                        && (status.isEmpty() || status.equals(q.getString("status")))
                        && (product.isEmpty() || product.equals(q.getString("productId")))
                        && q.getString("title").contains(title));
            });
            PortalServer.on(api + "questionByAnswer.do", req -> {
                String user = decoded(req.p("username"));
                return page(req, QUESTIONS, q -> q.getJSONArray("answeredBy") != null
                        && q.getJSONArray("answeredBy").contains(user));
            });
            PortalServer.on(api + "getHaiBei.do", req -> {
                JSONObject user = AccountHandler.named(decoded(req.p("username")));
                JSONObject r = result(user != null, user == null ? "用户不存在" : "");
                if (user != null) {
                    r.put("haibeiNum", String.valueOf(AccountHandler.points(user)));
                }
                return PortalServer.Reply.json(r);
            });
            PortalServer.on(api + "rewardRule.do", req -> {
                JSONObject r = result(true, "");
                r.put("data", REWARDS);
                return PortalServer.Reply.json(r);
            });
            PortalServer.on(api + "addQuestion.do", req -> addQuestion(req, categories.getJSONArray("fwtproduct")));
        }
        PortalServer.on("/bbs/public/kindEditor_upload_json.jsp", ForumHandler::upload);
        PortalServer.on("/HaierBBS/haier/public/kindEditor_upload_json.jsp", ForumHandler::upload);
        PortalServer.on("/bbs/forum/detail.shtml", ForumHandler::threadPage);
        PortalServer.on("/bbs/service/q_detail.shtml", ForumHandler::questionPage);
        // Each uploaded file is served by its index in UPLOADS, always as image/jpeg, whatever was
        // sent.
        PortalServer.on("/upload", req -> {
            int i = Integer.parseInt(req.p("id"));
            PortalServer.Reply r = PortalServer.Reply.json("");
            r.type = "image/jpeg";
            r.body = UPLOADS.get(i);
            return r;
        });
    }

    /** Newest first, one page ({@code curPage} from 1, {@code pageSize}). */
    private static PortalServer.Reply page(PortalServer.Req req, List<JSONObject> all, Predicate<JSONObject> keep) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (all) {
            for (JSONObject o : all) {
                if (keep.test(o)) {
                    found.add(o);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.getJSONObject("createDate").getLongValue("time"),
                a.getJSONObject("createDate").getLongValue("time")));
        int size = Math.max(1, Integer.parseInt(first(req.p("pageSize"), "10")));
        int pageNo = Math.max(1, Integer.parseInt(first(req.p("curPage"), "1")));
        JSONObject r = result(true, "");
        r.put("totalPage", String.valueOf((found.size() + size - 1) / size));
        r.put("data", found.subList(Math.min(found.size(), (pageNo - 1) * size), Math.min(found.size(), pageNo * size)));
        return PortalServer.Reply.json(r);
    }

    private static PortalServer.Reply addThread(PortalServer.Req req) {
        String user = decoded(req.p("username"));
        String subject = decoded(req.p("subject"));
        if (AccountHandler.named(user) == null || subject.isEmpty()) {
            return PortalServer.Reply.json(result(false, "发帖失败"));
        }
        JSONObject t = created();
        t.put("threadId", t.getIntValue("id"));
        t.put("subject", subject);
        String message = decoded(req.p("message"));
        t.put("shortmess", message.length() > 60 ? message.substring(0, 60) : message);
        t.put("message", message);
        t.put("username", user);
        t.put("city", decoded(req.p("city")));
        t.put("productId", req.p("productid"));
        t.put("images", req.p("images"));
        THREADS.add(t);
        return PortalServer.Reply.json(result(true, "发帖成功"));
    }

    private static PortalServer.Reply addQuestion(PortalServer.Req req, JSONArray products) {
        JSONObject user = AccountHandler.named(req.p("username"));
        int reward = Integer.parseInt(first(req.p("reward"), "0"));
        if (user == null || req.p("title").isEmpty()) {
            return PortalServer.Reply.json(result(false, "提问失败"));
        }
        synchronized (user) {
            if (reward < 0 || reward > AccountHandler.points(user)) {
                return PortalServer.Reply.json(result(false, "您的海贝不足"));
            }
            if (reward > 0) {
                AccountHandler.addPoints(user, -reward, "提问悬赏");
            }
        }
        JSONObject q = created();
        q.put("questionId", String.valueOf(q.getIntValue("id")));
        q.put("title", req.p("title"));
        q.put("content", req.p("content"));
        q.put("username", req.p("username"));
        q.put("status", "0");
        q.put("answerCount", "0");
        q.put("rewardCount", String.valueOf(reward));
        q.put("productId", req.p("productid"));
        for (Object p : products) {
            if (((JSONObject) p).getString("id").equals(req.p("productid"))) {
                q.put("productName", ((JSONObject) p).getString("name"));
            }
        }
        QUESTIONS.add(q);
        return PortalServer.Reply.json(result(true, "提问成功"));
    }

    /** Stores each uploaded file and answers one {"error":0,"url":…} line per file. */
    private static PortalServer.Reply upload(PortalServer.Req req) {
        String type = req.headers.get("Content-Type").get(0);
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder lines = new StringBuilder();
        int at = indexOf(req.body, boundary, 0);
        while (at >= 0) {
            int head = indexOf(req.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int next = indexOf(req.body, boundary, at + boundary.length);
            if (head < 0 || next < 0) {
                break;
            }
            byte[] file = new byte[next - 2 - (head + 4)];
            System.arraycopy(req.body, head + 4, file, 0, file.length);
            UPLOADS.add(file);
            lines.append("{\"error\":0,\"url\":\"http://bbs.portal-vendor.example/upload?id=")
                    .append(UPLOADS.size() - 1).append("\"}\n");
            at = next;
        }
        return PortalServer.Reply.html(lines.toString());
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static JSONObject created() {
        JSONObject o = new JSONObject();
        o.put("id", NEXT_ID.incrementAndGet());
        JSONObject date = new JSONObject();
        date.put("time", System.currentTimeMillis());
        o.put("createDate", date);
        o.put("pv", 0);
        o.put("replycount", 0);
        o.put("useful", 0);
        return o;
    }

    private static JSONObject result(boolean success, String message) {
        JSONObject r = new JSONObject();
        r.put("isSuccess", success);
        r.put("resultMsg", message);
        return r;
    }

    private static String first(String value, String otherwise) {
        return value.isEmpty() ? otherwise : value;
    }

    /** A field the app URL-encoded itself before the form encoded it again. */
    private static String decoded(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** A thread's page: subject, author, time, views, text, its uploaded photos, who replied. */
    private static PortalServer.Reply threadPage(PortalServer.Req req) {
        JSONObject t = byId(THREADS, "threadId", req.p("tid"));
        if (t == null) {
            return PortalServer.Reply.status(404, "帖子不存在");
        }
        StringBuilder photos = new StringBuilder();
        for (String url : String.valueOf(t.getString("images")).replaceAll("^\\[|\\]$", "").split(", ")) {
            photos.append(url.startsWith("http")
                    ? "<p><img src=\"" + PortalServer.esc(url) + "\" width=\"100%\"></p>" : "");
        }
        return PortalServer.Reply.page(t.getString("subject"), "<p>" + PortalServer.esc(t.getString("username")) + " · "
                + time(t) + " · 浏览 " + t.getIntValue("pv") + "</p><p>"
                + PortalServer.esc(t.containsKey("message") ? t.getString("message") : t.getString("shortmess"))
                + "</p>" + photos + "<p>回复（" + t.getIntValue("replycount") + "）</p>" + names(t.getJSONArray("repliedBy")));
    }

    /** A question's page: title, asker, category, time, status, reward, text, who answered. */
    private static PortalServer.Reply questionPage(PortalServer.Req req) {
        JSONObject q = byId(QUESTIONS, "questionId", req.p("questionId"));
        if (q == null) {
            return PortalServer.Reply.status(404, "问题不存在");
        }
        String status = "0".equals(q.getString("status")) ? "待解决" : "1".equals(q.getString("status")) ? "已解决" : "已过期";
        return PortalServer.Reply.page(q.getString("title"), "<p>" + PortalServer.esc(q.getString("username")) + " · "
                + PortalServer.esc(q.getString("productName")) + " · " + time(q) + "</p><p>状态：" + status + "　悬赏："
                + PortalServer.esc(q.getString("rewardCount")) + " 海贝</p><p>" + PortalServer.esc(q.getString("content"))
                + "</p><p>回答（" + PortalServer.esc(q.getString("answerCount")) + "）</p>"
                + names(q.getJSONArray("answeredBy")));
    }

    private static JSONObject byId(List<JSONObject> all, String field, String id) {
        synchronized (all) {
            for (JSONObject o : all) {
                if (String.valueOf(o.get(field)).equals(id)) {
                    return o;
                }
            }
        }
        return null;
    }

    private static String time(JSONObject o) {
        Date created = new Date(o.getJSONObject("createDate").getLongValue("time"));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(created);
    }

    /** User names as a list. */
    private static String names(JSONArray users) {
        StringBuilder b = new StringBuilder("<ul>");
        for (Object u : users == null ? new JSONArray() : users) {
            b.append("<li>").append(PortalServer.esc(u)).append("</li>");
        }
        return b.append("</ul>").toString();
    }
}
