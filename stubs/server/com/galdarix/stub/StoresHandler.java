package com.galdarix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Dedicated stores and service points: the districts of a city (queryRegions.do), and the stores / service points
 * of a city and district, a page at a time. Seeded from stubs/server/data/stores-*.json.
 */
final class StoresHandler {
    private static final JSONArray REGIONS = Store.data("stores-regions.json");
    private static final JSONArray SHOPS = Store.data("stores-shops.json");
    private static final JSONArray POINTS = Store.data("stores-servicepoints.json");

    private StoresHandler() {
    }

    static void register() {
        // a store's picture is named relative to its page, a service point's from the site's root
        for (Object o : SHOPS) {
            String page = ((JSONObject) o).getString("docpuburl");
            Pictures.on(page.substring(0, page.lastIndexOf('/') + 1) + ((JSONObject) o).getString("img"));
        }
        for (Object o : POINTS) {
            Pictures.on(((JSONObject) o).getString("img"));
        }
        PortalServer.Route regions = req -> {
            JSONObject r = new JSONObject();
            JSONArray found = new JSONArray();
            for (int i = 0; i < REGIONS.size(); i++) {
                if (REGIONS.getJSONObject(i).getString("city").equals(bare(req.p("city")))) {
                    found = REGIONS.getJSONObject(i).getJSONArray("regions");
                }
            }
            r.put("isSuccess", !found.isEmpty());
            r.put("regionInfo", found);
            return PortalServer.Reply.json(r);
        };
        // The two list screens call it on two hosts, the framework path spelt differently.
        PortalServer.on("/framework/servicesupport/queryRegions.do", regions);
        PortalServer.on("/Framework/servicesupport/queryRegions.do", regions);
        PortalServer.on("/HaierFramework/productstore/selectProductStoresAsync.do",
                req -> page(req, SHOPS, "area", req.p("area")));
        PortalServer.on("/HaierFramework/serviceShop/getPageServiceShop.do",
                req -> page(req, POINTS, "region", req.p("region")));
    }

    /** The items of the request's city and district (and address keyword), page pageIndex of pageSize. */
    private static PortalServer.Reply page(PortalServer.Req req, JSONArray all, String districtKey, String district) {
        int size;
        int index;
        try {
            size = Integer.parseInt(req.p("pageSize"));
            index = Integer.parseInt(req.p("pageIndex"));
        } catch (NumberFormatException e) {
            return PortalServer.Reply.json("{\"isSuccess\":false,\"resultMsg\":\"分页参数错误\"}");
        }
        if (size < 1 || index < 1) {
            return PortalServer.Reply.json("{\"isSuccess\":false,\"resultMsg\":\"分页参数错误\"}");
        }
        List<Object> hits = new ArrayList<Object>();
        for (int i = 0; i < all.size(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.getString("city").equals(bare(req.p("city"))) && o.getString(districtKey).equals(district)
                    && o.getString("address").contains(req.p("address"))) {
                hits.add(o);
            }
        }
        JSONObject page = new JSONObject();
        page.put("pageCount", (hits.size() + size - 1) / size);
        page.put("results", hits.subList(Math.min(hits.size(), (index - 1) * size), Math.min(hits.size(), index * size)));
        JSONObject r = new JSONObject();
        r.put("isSuccess", true);
        r.put("resultMsg", "");
        r.put("page", page);
        return PortalServer.Reply.json(r);
    }

    private static String bare(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
