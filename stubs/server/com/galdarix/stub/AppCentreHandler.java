package com.galdarix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;

/**
 * App centre (newest and hottest apps, each app's page and file) and the update service's latest app version (and
 * its file). A file is a small stand-in naming the app and version, not a real package.
 */
final class AppCentreHandler {
    private AppCentreHandler() {
    }

    static void register() {
        final JSONArray apps = Store.data("appcentre-apps.json");
        PortalServer.on("/cnmobile/application/appCenterNew.json", req -> list(apps, "publishDate"));
        PortalServer.on("/cnmobile/application/appCenterHot.json", req -> list(apps, "downloads"));
        for (Object o : apps) {
            final JSONObject app = (JSONObject) o;
            PortalServer.on(path(app.getString("url")), req -> page(app));
            Pictures.on(app.getString("image"));
            if (!app.getString("downloadUrl").isEmpty()) {
                PortalServer.on(path(app.getString("downloadUrl")), req -> file(app.getString("downloadUrl"),
                        app.getString("title") + " " + app.getString("publishDate")));
            }
        }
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
        for (Object o : versions) {
            final JSONObject v = (JSONObject) o;
            PortalServer.on(path(v.getString("path")),
                    req -> file(v.getString("path"), "版本 " + v.getString("version")));
        }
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

    private static String path(String url) {
        return URI.create(url).getPath();
    }

    /** An app's page: its picture, title, date, downloads, description (HTML of the catalogue) and download link. */
    private static PortalServer.Reply page(JSONObject app) {
        String download = app.getString("downloadUrl");
        return PortalServer.Reply.page(app.getString("title"), "<p><img src=\""
                + PortalServer.esc(app.getString("image")) + "\" width=\"120\"></p><p>" + PortalServer.esc(app.getString("publishDate")) + " · 下载 "
                + Integer.parseInt(app.getString("downloads")) + " 次</p><p>" + app.getString("info") + "</p>"
                + (download.isEmpty() ? "<p>暂无下载</p>"
                        : "<p><a href=\"" + PortalServer.esc(download) + "\">下载</a></p>"));
    }

    /** A small file that downloads, named as the URL names it. */
    private static PortalServer.Reply file(String url, String text) {
        PortalServer.Reply r = PortalServer.Reply.json("");
        r.type = "application/vnd.android.package-archive";
        r.body = (text + "（安装包的替身）\n").getBytes(StandardCharsets.UTF_8);
        r.headers.put("Content-Disposition", "attachment; filename=\"" + path(url).replaceAll(".*/", "") + "\"");
        return r;
    }
}
