/*
 * Resolves UI data bindings against JSON. Each public resolver prefers a literal value; otherwise
 * it reads the path in binding's "binding" key from dynamicData, then from surfaceData, and
 * finally uses binding's "fallback" entry. The retry conditions differ per resolver, as noted on
 * each. resolvePath walks a path and resolveDirectValue classifies a single key, both returning a
 * BindingResult tagged missing, JSON null, object, array or string. Because org.json's optString
 * stringifies numbers and booleans, those surface as strings. toOptions turns an array into
 * SelectOption entries.
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class DataBindingResolver {
    private static final Pattern ARRAY_INDEX_PATTERN = Pattern.compile("\\[(\\d+)]");

    // Resolves a dotted path with optional [n] indices; a literal key matching the remaining path wins.
    private static BindingResult resolvePath(JSONObject root, String path) {
        // A null root returns missing, which lets callers pass an absent dynamicData and move on
        // to surfaceData.
        if (root == null || path == null || path.length() == 0) {
            return BindingResult.missing();
        }

        if (root.has(path)) {
            return resolveDirectValue(root, path);
        }

        // Bracket indices become plain segments, so "items[2].name" splits into items, 2 and name.
        String[] parts = ARRAY_INDEX_PATTERN.matcher(path).replaceAll(".$1").split("\\.");
        BindingResult current = BindingResult.ofObject(root);
        for (int i = 0; i < parts.length; i++) {
            if (!current.isObject() && !current.isArray()) {
                return BindingResult.missing();
            }
            // Rejoins the unconsumed segments. For example, after consuming "user" in
            // "user.first.name", a key "first.name" in the current object is matched whole.
            // Brackets were rewritten above, so a literal key containing "[0]" can only match
            // through the whole-path check.
            StringBuilder nestedPathBuilder = new StringBuilder();
            for (int j = i; j < parts.length; j++) {
                if (nestedPathBuilder.length() > 0) {
                    nestedPathBuilder.append('.');
                }
                nestedPathBuilder.append(parts[j]);
            }
            String nestedPath = nestedPathBuilder.toString();

            if (current.isObject()) {
                if (current.objectValue.has(nestedPath)) {
                    return resolveDirectValue(current.objectValue, nestedPath);
                }
                // A key absent here yields missing. The check at the top of the next iteration
                // then ends the walk, and on the last segment missing is returned directly.
                current = resolveDirectValue(current.objectValue, parts[i]);
            } else {
                // A segment that is not a non-negative integer, such as "name" or "-1" against an
                // array, ends the walk as missing; a parse failure is also logged.
                int index = -1;
                try {
                    index = Integer.parseInt(parts[i]);
                } catch (Exception e) {
                    AbsUnicornLog.e("A2uiRuntimeData", "path index parse failed", e);
                }
                if (index < 0) {
                    return BindingResult.missing();
                }
                JSONArray array = current.arrayValue;
                // An out-of-range index sets missing and continues, so the next iteration or the
                // final return yields missing.
                if (array == null || index < 0 || index >= array.length()) {
                    current = BindingResult.missing();
                    continue;
                }
                // A JSON null element stays distinct from missing, because callers fall back
                // differently for the two.
                if (array.isNull(index)) {
                    current = BindingResult.nullValue();
                    continue;
                }
                JSONObject object = array.optJSONObject(index);
                if (object != null) {
                    current = BindingResult.ofObject(object);
                    continue;
                }
                JSONArray childArray = array.optJSONArray(index);
                if (childArray != null) {
                    current = BindingResult.ofArray(childArray);
                    continue;
                }
                // optString stringifies numbers and booleans here, so an element 7 becomes the
                // string "7".
                String value = array.optString(index, null);
                if (value != null) {
                    current = BindingResult.ofString(value);
                } else {
                    current = BindingResult.missing();
                }
            }
        }
        return current;
    }

    /**
     * Returns null for every other kind, including JSON null and a path ending in an array or
     * string.
     */
    static JSONObject resolveObject(JSONObject root, String path) {
        BindingResult result = resolvePath(root, path);
        return result.isObject() ? result.objectValue : null;
    }

    /**
     * Tests kinds in order: null, then object, then array, then string. A value {"n": 3} therefore
     * yields the string "3".
     */
    private static BindingResult resolveDirectValue(JSONObject object, String key) {
        if (object == null || key == null || !object.has(key)) {
            return BindingResult.missing();
        }
        if (object.isNull(key)) {
            return BindingResult.nullValue();
        }
        JSONObject jsonObject = object.optJSONObject(key);
        if (jsonObject != null) {
            return BindingResult.ofObject(jsonObject);
        }
        JSONArray array = object.optJSONArray(key);
        if (array != null) {
            return BindingResult.ofArray(array);
        }
        String value = object.optString(key, null);
        return value != null ? BindingResult.ofString(value) : BindingResult.missing();
    }

    /**
     * A literal values array wins outright. surfaceData is tried only when dynamicData lacks the
     * path entirely, not when it holds null. Binding's fallback then replaces anything that is not
     * an array, including a string or object found at the path.
     */
    public static List<SelectOption> resolveListItems(JSONArray values, JSONObject binding, JSONObject dynamicData, JSONObject surfaceData) {
        if (values != null) {
            return toOptions(values);
        }
        if (binding == null) {
            return Collections.emptyList();
        }

        BindingResult resolved = resolvePath(dynamicData, binding.optString("binding", ""));
        if (resolved.isMissing()) {
            resolved = resolvePath(surfaceData, binding.optString("binding", ""));
        }
        if (!resolved.isArray()) {
            resolved = resolveDirectValue(binding, "fallback");
        }
        return resolved.isArray() ? toOptions(resolved.arrayValue) : Collections.emptyList();
    }

    public static List<JSONObject> resolveRepeatItems(JSONObject binding, JSONObject dynamicData, JSONObject surfaceData) {
        if (binding == null) {
            return Collections.emptyList();
        }

        String path = binding.optString("binding", "");
        BindingResult resolved = resolvePath(dynamicData, path);
        // Unlike the list and string resolvers, a JSON null in dynamicData also moves the lookup
        // on to surfaceData.
        if (resolved.isMissing() || resolved.isNull()) {
            resolved = resolvePath(surfaceData, path);
        }
        List<JSONObject> items = new ArrayList<>();
        if (resolved.isArray()) {
            JSONArray array = resolved.arrayValue;
            for (int i = 0; i < array.length(); i++) {
                // Non-object elements are dropped, so [{}, 1, {}] yields two items.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    items.add(item);
                }
            }
            return items;
        }

        // Without an array, the fallback is read as a count of empty placeholder objects. For
        // example, "3.7" floors to 3 items, "-2" clamps to 0 and "120" clamps to 50; a numeric
        // fallback 3 arrives as "3" through optString.
        BindingResult fallbackResult = resolveDirectValue(binding, "fallback");
        String fallback = fallbackResult.isString() ? fallbackResult.stringValue : null;
        double parsedCount = 0d;
        // An absent, non-string or unparseable fallback leaves the count at 0 and returns an empty
        // list.
        if (fallback != null) {
            try {
                parsedCount = Double.parseDouble(fallback);
            } catch (Exception e) {
                AbsUnicornLog.e("A2uiRuntimeData", "repeat fallback parse failed", e);
            }
        }
        // "NaN" and "Infinity" parse without error and are rejected here, before the int cast.
        if (Double.isNaN(parsedCount) || Double.isInfinite(parsedCount)) {
            return items;
        }
        int safeCount = Math.min(50, Math.max(0, (int) Math.floor(parsedCount)));
        for (int i = 0; i < safeCount; i++) {
            items.add(new JSONObject());
        }
        return items;
    }

    /**
     * Only a missing or JSON-null value moves on to the fallback. A value found as an object or
     * array returns null instead, and a number comes back as its string form.
     */
    public static String resolveString(String literal, JSONObject binding, JSONObject dynamicData, JSONObject surfaceData) {
        if (literal != null) {
            return literal;
        }
        if (binding == null) {
            return null;
        }
        String path = binding.optString("binding", "");
        // An empty path returns null before any lookup or fallback.
        if (path.length() == 0) {
            return null;
        }

        BindingResult resolved = resolvePath(dynamicData, path);
        if (resolved.isMissing()) {
            resolved = resolvePath(surfaceData, path);
        }
        if (!resolved.isMissing() && !resolved.isNull()) {
            return resolved.isString() ? resolved.stringValue : null;
        }
        BindingResult fallbackResult = resolveDirectValue(binding, "fallback");
        return fallbackResult.isString() ? fallbackResult.stringValue : null;
    }

    public static JSONObject resolveMap(JSONObject asset, JSONObject dynamicData, JSONObject surfaceData) {
        if (asset == null) {
            return new JSONObject();
        }

        Object bindingPath = asset.opt("binding");
        // An asset without a "binding" key is itself the literal map and is returned as the same
        // object. A binding that is present but not a string yields an empty object.
        if (!asset.has("binding")) {
            return asset;
        }
        if (!(bindingPath instanceof String)) {
            return new JSONObject();
        }

        // A fallback that is absent or not an object becomes an empty object.
        JSONObject fallback = asset.optJSONObject("fallback");
        if (fallback == null) {
            fallback = new JSONObject();
        }

        String path = (String) bindingPath;
        BindingResult resolved = resolvePath(dynamicData, path);
        if (resolved.isMissing()) {
            resolved = resolvePath(surfaceData, path);
        }
        if (resolved.isObject()) {
            return resolved.objectValue;
        }
        // A string value is parsed as JSON and accepted only when it is one object followed by
        // nothing but whitespace. For example, {"a":1} passes, while {"a":1} x or [1] falls back.
        if (resolved.isString() && !resolved.stringValue.trim().isEmpty()) {
            try {
                JSONTokener tokener = new JSONTokener(resolved.stringValue);
                Object value = tokener.nextValue();
                if (value instanceof JSONObject && tokener.nextClean() == 0) {
                    return (JSONObject) value;
                }
            } catch (Exception e) {
                AbsUnicornLog.e("A2uiRuntimeData", "map data parse failed", e);
            }
        }
        return fallback;
    }

    /**
     * A literal array wins outright. The fallback is used only when the path is missing or JSON
     * null after both sources. A string or object found at the path yields an empty array, unlike
     * resolveListItems, which falls back in that case.
     */
    public static JSONArray resolveArray(JSONArray literal, JSONObject binding, JSONObject dynamicData, JSONObject surfaceData) {
        if (literal != null) {
            return literal;
        }
        if (binding == null) {
            return new JSONArray();
        }

        BindingResult resolved = resolvePath(dynamicData, binding.optString("binding", ""));
        if (resolved.isMissing()) {
            resolved = resolvePath(surfaceData, binding.optString("binding", ""));
        }
        if (resolved.isMissing() || resolved.isNull()) {
            resolved = resolveDirectValue(binding, "fallback");
        }
        return resolved.isArray() ? resolved.arrayValue : new JSONArray();
    }

    // Items are plain strings or {label, value} objects; values containing a comma are skipped.
    public static List<SelectOption> toOptions(JSONArray array) {
        if (array == null || array.length() == 0) {
            return Collections.emptyList();
        }
        List<SelectOption> options = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String label;
            String value;
            BindingResult result;
            if (i < 0 || i >= array.length()) {
                result = BindingResult.missing();
            } else if (array.isNull(i)) {
                result = BindingResult.nullValue();
            } else {
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject != null) {
                    result = BindingResult.ofObject(jsonObject);
                } else {
                    JSONArray childArray = array.optJSONArray(i);
                    if (childArray != null) {
                        result = BindingResult.ofArray(childArray);
                    } else {
                        String text = array.optString(i, null);
                        result = text != null ? BindingResult.ofString(text) : BindingResult.missing();
                    }
                }
            }
            // Only genuine JSON strings count as plain items. Numbers and booleans also come back
            // from optString as strings, so the raw element type is checked, and 5 or true are
            // dropped.
            if (result.isString()) {
                boolean isStringItem = false;
                try {
                    isStringItem = array.get(i) instanceof String;
                } catch (Exception e) {
                    AbsUnicornLog.e("A2uiRuntimeData", "string item check failed", e);
                }
                if (isStringItem) {
                    value = label = result.stringValue.trim();
                } else {
                    label = null;
                    value = null;
                }
            } else if (result.isObject()) {
                BindingResult labelResult = resolveDirectValue(result.objectValue, "label");
                label = labelResult.isString() ? labelResult.stringValue : null;
                BindingResult valueResult = resolveDirectValue(result.objectValue, "value");
                String valueBinding = valueResult.isString() ? valueResult.stringValue : null;
                label = label != null ? label.trim() : "";
                value = valueBinding != null ? valueBinding.trim() : "";
            } else {
                label = null;
                value = null;
            }
            // For example, " Red " becomes label and value "Red", while "a,b" and {"label":"X"}
            // are skipped.
            if (label != null && label.length() > 0 && value != null && value.length() > 0 && value.indexOf(',') < 0) {
                options.add(new SelectOption(label, value));
            }
        }
        return options;
    }

    /**
     * Tagged holder in which the kind selects which field is set: object, array or string carry
     * their value, and missing and null carry none. Callers check the kind before reading a field.
     */
    private static final class BindingResult {
        private static final int KIND_MISSING = 0;
        private static final int KIND_NULL = 1;
        private static final int KIND_OBJECT = 2;
        private static final int KIND_ARRAY = 3;
        private static final int KIND_STRING = 4;

        private final int kind;
        private final JSONObject objectValue;
        private final JSONArray arrayValue;
        private final String stringValue;

        private BindingResult(int kind, JSONObject objectValue, JSONArray arrayValue, String stringValue) {
            this.kind = kind;
            this.objectValue = objectValue;
            this.arrayValue = arrayValue;
            this.stringValue = stringValue;
        }

        static BindingResult missing() {
            return new BindingResult(KIND_MISSING, null, null, null);
        }

        static BindingResult nullValue() {
            return new BindingResult(KIND_NULL, null, null, null);
        }

        static BindingResult ofObject(JSONObject value) {
            return new BindingResult(KIND_OBJECT, value, null, null);
        }

        static BindingResult ofArray(JSONArray value) {
            return new BindingResult(KIND_ARRAY, null, value, null);
        }

        static BindingResult ofString(String value) {
            return new BindingResult(KIND_STRING, null, null, value);
        }

        final boolean isMissing() {
            return this.kind == KIND_MISSING;
        }

        final boolean isNull() {
            return this.kind == KIND_NULL;
        }

        final boolean isObject() {
            return this.kind == KIND_OBJECT;
        }

        final boolean isArray() {
            return this.kind == KIND_ARRAY;
        }

        final boolean isString() {
            return this.kind == KIND_STRING;
        }
    }
}
