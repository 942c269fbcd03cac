/*
 * Server replacement for the weather API (DataProvider.WEATHER_URL) that the home screen calls with
 * location=<city>&output=json. Answers from stubs/server/data/weather-cities.json, in the envelope the
 * home screen reads; an unknown city gets the API's "no result" error.
 */
package com.galdarix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class WeatherHandler {
    private WeatherHandler() {
    }

    static void register() {
        final JSONArray cities = Store.data("weather-cities.json");
        PortalServer.on("/telematics/v3/weather", req -> {
            JSONObject reply = new JSONObject(true);
            for (int i = 0; i < cities.size(); i++) {
                JSONObject c = cities.getJSONObject(i);
                if (c.getString("city").equals(req.p("location").replaceAll("市$", ""))) {
                    JSONObject today = new JSONObject(true);
                    today.put("date", new SimpleDateFormat("EEE MM月dd日", Locale.CHINA).format(new Date()));
                    today.put("weather", c.getString("weather"));
                    today.put("wind", c.getString("wind"));
                    today.put("temperature", c.getIntValue("high") + " ~ " + c.getIntValue("low") + "℃");
                    JSONObject result = new JSONObject(true);
                    result.put("currentCity", c.getString("city"));
                    // This stub returns a single entry for today, dated by the server's clock,
                    // with no forecast for later days.
                    result.put("weather_data", new JSONArray().fluentAdd(today));
                    reply.put("error", 0);
                    reply.put("status", "success");
                    reply.put("results", new JSONArray().fluentAdd(result));
                    return PortalServer.Reply.json(reply);
                }
            }
            reply.put("error", -3);
            reply.put("status", "No result available");
            return PortalServer.Reply.json(reply);
        });
    }
}
