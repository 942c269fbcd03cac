/*
 * Server replacement, appliance area: the product catalogue (product showcase), the marketing-event
 * cities, lists and details, event sign-up, event favourites and "my events". Not the real service:
 * seeded from stubs/server/data/appliance-*.json, sign-ups and favourites kept in memory.
 */
package com.galdarix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.stub.PortalServer.Reply;
import com.galdarix.stub.PortalServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ApplianceEventsHandler {
    private static final String FW = "/HaierFramework";
    private static final String DUPLICATE_COLLECT = "您已经收藏该产品，请关注其它活动！";

    private static JSONArray products;
    private static JSONArray cities;
    private static JSONArray events;
    /** Sign-ups as "eventId/mobile" → name. */
    private static final Map<String, String> SIGNUPS = new LinkedHashMap<String, String>();
    /** Favourites per user id, by event id, in the order they were added. */
    private static final Map<String, Map<String, JSONObject>> FAVOURITES = new LinkedHashMap<String, Map<String, JSONObject>>();

    private ApplianceEventsHandler() {
    }

    static void register() {
        products = Store.data("appliance-products.json");
        cities = Store.data("appliance-event-cities.json");
        events = Store.data("appliance-events.json");
        for (Object e : events) {
            Pictures.on(((JSONObject) e).getString("pic"));
        }
        for (int i = 0; i < products.size(); i++) {
            JSONArray childs = products.getJSONObject(i).getJSONArray("childs");
            for (int j = 0; childs != null && j < childs.size(); j++) {
                Pictures.on(childs.getJSONObject(j).getString("pic"));
            }
        }
        PortalServer.on("/cn/navigate/header/header.json", req -> Reply.json(new JSONObject().fluentPut("data", products)));
        PortalServer.on("/cn/products/detail.shtml", ApplianceEventsHandler::productPage);
        PortalServer.on("/portal/activity/activityCity.json", ApplianceEventsHandler::cities);
        PortalServer.on("/portal/activity/activityList.json", ApplianceEventsHandler::eventList);
        PortalServer.on("/portal/activity/activityDetail.json", ApplianceEventsHandler::eventDetail);
        PortalServer.on(FW + "/haierbusniesscircle/savecircleapply.do", ApplianceEventsHandler::signUp);
        PortalServer.on(FW + "/cnSaveBusinessActivitiesServices/saveBusinessActivities.do", ApplianceEventsHandler::collect);
        PortalServer.on(FW + "/cnBusinessListServices/getBusinessList.do", ApplianceEventsHandler::myEvents);
    }

    private static JSONObject product(String id) {
        for (int i = 0; i < products.size(); i++) {
            JSONArray childs = products.getJSONObject(i).getJSONArray("childs");
            for (int j = 0; childs != null && j < childs.size(); j++) {
                if (id.equals(childs.getJSONObject(j).getString("id"))) {
                    return ((JSONObject) childs.getJSONObject(j).clone()).fluentPut("type", products.getJSONObject(i).getString("type"));
                }
            }
        }
        return null;
    }

    private static Reply productPage(Req req) {
        JSONObject p = product(req.p("id"));
        return p == null ? Reply.status(404, "no product " + req.p("id"))
                : Reply.html("<html><body><h1>" + p.getString("proName") + "</h1><p>" + p.getString("type") + "</p></body></html>");
    }

    private static String base(Req req) {
        return "http://" + req.host;
    }

    /** Cities with their districts; each list gets the URL of its events, each city that of all its events. */
    private static Reply cities(Req req) {
        JSONArray data = new JSONArray();
        for (int i = 0; i < cities.size(); i++) {
            JSONObject city = (JSONObject) cities.getJSONObject(i).clone();
            city.put("url", base(req) + "/portal/activity/activityList.json?city=" + city.getString("id"));
            JSONArray areas = new JSONArray();
            for (Object a : city.getJSONArray("area")) {
                JSONObject area = (JSONObject) ((JSONObject) a).clone();
                JSONArray lists = new JSONArray();
                for (Object l : area.getJSONArray("activityList")) {
                    JSONObject list = (JSONObject) ((JSONObject) l).clone();
                    list.put("activtyURL", base(req) + "/portal/activity/activityList.json?list=" + list.getString("id"));
                    lists.add(list);
                }
                areas.add(area.fluentPut("activityList", lists));
            }
            data.add(city.fluentPut("area", areas));
        }
        return Reply.json(new JSONObject().fluentPut("data", data));
    }

    /** The city, district and activity list an event belongs to (by its list id), or null. */
    private static String[] placeOf(JSONObject event) {
        for (int i = 0; i < cities.size(); i++) {
            JSONObject city = cities.getJSONObject(i);
            for (Object a : city.getJSONArray("area")) {
                for (Object l : ((JSONObject) a).getJSONArray("activityList")) {
                    if (((JSONObject) l).getString("id").equals(event.getString("list"))) {
                        return new String[] { city.getString("id"), ((JSONObject) a).getString("city"), ((JSONObject) l).getString("activity") };
                    }
                }
            }
        }
        return null;
    }

    private static JSONObject event(String id) {
        for (int i = 0; i < events.size(); i++) {
            if (events.getJSONObject(i).getString("id").equals(id)) {
                return events.getJSONObject(i);
            }
        }
        return null;
    }

    /** Events of one activity list (list=) or of a whole city (city=). */
    private static Reply eventList(Req req) {
        List<JSONObject> data = new ArrayList<JSONObject>();
        for (int i = 0; i < events.size(); i++) {
            JSONObject e = events.getJSONObject(i);
            String[] place = placeOf(e);
            if (e.getString("list").equals(req.p("list")) || (place != null && place[0].equals(req.p("city")))) {
                data.add(new JSONObject().fluentPut("id", e.getString("id"))
                        .fluentPut("URL", base(req) + "/portal/activity/activityDetail.json?id=" + e.getString("id"))
                        .fluentPut("img", e.getString("pic")).fluentPut("title", e.getString("name"))
                        .fluentPut("activityStartTime", e.getString("activityStartTime"))
                        .fluentPut("activityEndtTime", e.getString("activityEndtTime")));
            }
        }
        return Reply.json(new JSONObject().fluentPut("isSuccess", true).fluentPut("resultMsg", "")
                .fluentPut("paged", new JSONObject().fluentPut("totalCount", data.size())).fluentPut("data", data));
    }

    /** One event with its district (city), activity list (activty) and its products from the catalogue. */
    private static Reply eventDetail(Req req) {
        JSONArray data = new JSONArray();
        JSONObject e = event(req.p("id"));
        if (e != null) {
            String[] place = placeOf(e);
            JSONObject d = (JSONObject) e.clone();
            d.remove("list");
            d.put("city", place == null ? "" : place[1]);
            d.put("activty", place == null ? "" : place[2]);
            JSONArray productList = new JSONArray();
            for (Object o : e.getJSONArray("productList")) {
                JSONObject item = (JSONObject) ((JSONObject) o).clone();
                JSONObject p = product(item.getString("id"));
                if (p != null) {
                    productList.add(item.fluentPut("img", p.getString("pic")).fluentPut("title", p.getString("proName"))
                            .fluentPut("introUrl", p.getString("url")));
                }
            }
            data.add(d.fluentPut("productList", productList));
        }
        return Reply.json(new JSONObject().fluentPut("data", data));
    }

    private static Reply result(boolean success, String msg) {
        return Reply.json(new JSONObject().fluentPut("isSuccess", success).fluentPut("resultMsg", msg));
    }

    /** Stores a sign-up; one per mobile number and event. */
    private static Reply signUp(Req req) {
        if (event(req.p("id")) == null) {
            return result(false, "活动不存在");
        }
        if (req.p("username").trim().isEmpty() || !req.p("telephone").matches("1\\d{10}")) {
            return result(false, "请填写正确的姓名和手机号");
        }
        synchronized (SIGNUPS) {
            String key = req.p("id") + "/" + req.p("telephone");
            if (SIGNUPS.containsKey(key)) {
                return result(false, "该手机号已报名此活动");
            }
            SIGNUPS.put(key, req.p("username"));
        }
        return result(true, "报名成功");
    }

    /** Stores an event among a user's favourites; one per event and user. */
    private static Reply collect(Req req) {
        String user = req.p("userid");
        if (user.isEmpty() || event(req.p("activityId")) == null) {
            return result(false, "收藏失败");
        }
        synchronized (FAVOURITES) {
            Map<String, JSONObject> mine = FAVOURITES.get(user);
            if (mine == null) {
                FAVOURITES.put(user, mine = new LinkedHashMap<String, JSONObject>());
            }
            if (mine.containsKey(req.p("activityId"))) {
                return result(false, DUPLICATE_COLLECT);
            }
            mine.put(req.p("activityId"), new JSONObject().fluentPut("activity_name", req.p("activityName"))
                    .fluentPut("activity_time", req.p("activityTime")).fluentPut("activity_pic", req.p("activityPic"))
                    .fluentPut("url", req.p("activityUrl")));
        }
        return result(true, "收藏成功");
    }

    /** The favourites of the user given by userid. */
    private static Reply myEvents(Req req) {
        if (req.p("userid").isEmpty()) {
            return result(false, "缺少用户");
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        synchronized (FAVOURITES) {
            Map<String, JSONObject> mine = FAVOURITES.get(req.p("userid"));
            if (mine != null) {
                list.addAll(mine.values());
            }
        }
        return Reply.json(new JSONObject().fluentPut("isSuccess", true).fluentPut("resultMsg", "").fluentPut("businessList", list));
    }
}
