/*
 * Wraps org.json so that bad or missing input never throws. The parse helpers turn any failure
 * into null, and the getters use the org.json opt defaults when the object exists.
 */
package com.qiyukf;

import org.json.JSONArray;
import org.json.JSONObject;

/** Null-safe JSON reading: what can't be parsed or found gives null, 0 or "". */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static JSONObject parse(String json) {
        // Every exception is caught, not only JSON syntax errors, so callers must check for a null
        // result.
        try {
            return json == null ? null : new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray parseArray(String json) {
        try {
            return json == null ? null : new JSONArray(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getInt(JSONObject json, String key) {
        // optInt gives 0 for a missing key or a value that isn't numeric, the same as for a null
        // object.
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0 : json.optLong(key);
    }

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        // optJSONObject gives null when the index is out of range or the entry isn't an object.
        return array == null ? null : array.optJSONObject(index);
    }
}
