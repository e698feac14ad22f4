/*
 * Lenient getters over org.json. Each tries the strict getter and returns the caller's fallback
 * when the key is missing or the value cannot be converted.
 */
package com.talrorel.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String optString(JSONObject json, String key, String fallback) {
        String val = fallback;
        try {
            // getString coerces numbers and booleans to text, so those values do not fall back.
            val = json.getString(key);
        } catch (JSONException ignore) {
        }
        return val;
    }

    public static int optInt(JSONObject json, String key, int fallback) {
        int val = fallback;
        try {
            // getInt accepts numeric strings and truncates decimals, so "7" and 7.9 both give 7.
            val = json.getInt(key);
        } catch (JSONException ignore) {
        }
        return val;
    }

    public static JSONArray optJSONArray(JSONObject json, String key, JSONArray fallback) {
        JSONArray array = fallback;
        try {
            array = json.getJSONArray(key);
        } catch (JSONException ignore) {
        }
        return array;
    }
}
