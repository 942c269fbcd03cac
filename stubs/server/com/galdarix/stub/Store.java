package com.galdarix.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** In-memory state of the server replacement, seeded from the JSON files in stubs/server/data. */
public final class Store {
    private Store() {
    }

    /** A seed file of stubs/server/data as a JSON array. */
    public static JSONArray data(String name) {
        try {
            String dir = System.getProperty("stub.data", "stubs/server/data");
            return JSON.parseArray(new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("stub data " + name, e);
        }
    }
}
