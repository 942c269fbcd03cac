package com.galdarix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

/** App centre (newest and hottest apps) and the update service's latest app version. */
final class AppCentreHandler {
    private AppCentreHandler() {
    }

    static void register() {
        final JSONArray apps = Store.data("appcentre-apps.json");
        PortalServer.on("/cnmobile/application/appCenterNew.json", req -> list(apps, "publishDate"));
        PortalServer.on("/cnmobile/application/appCenterHot.json", req -> list(apps, "downloads"));
        final JSONArray versions = Store.data("appcentre-versions.json");
        PortalServer.on("/api/check_app_update", req -> {
            JSONObject latest = null;
            for (int i = 0; i < versions.size(); i++) {
                JSONObject v = versions.getJSONObject(i);
                if (latest == null || v.getIntValue("versionCode") > latest.getIntValue("versionCode")) {
                    latest = v;
                }
            }
            return PortalServer.Reply.json(latest);
        });
    }

    /** All apps, the largest value of the given field first. */
    private static PortalServer.Reply list(JSONArray apps, final String field) {
        JSONArray sorted = new JSONArray(apps);
        sorted.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString(field)).reversed());
        JSONObject reply = new JSONObject();
        reply.put("isSuccess", true);
        reply.put("data", sorted);
        return PortalServer.Reply.json(reply);
    }
}
