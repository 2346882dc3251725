/*
 * Reads one component's properties and resolves each through DataBindingResolver with the
 * component's dynamic data and the surface data, so callers get final values whatever form a
 * property took.
 */
package com.qiyukf;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * One card component's properties, each a literal or a binding ({"binding": path, "fallback": ...})
 * resolved by DataBindingResolver against the dynamic data, then the surface data.
 */
public final class ActionDataSource {

    private final JSONObject props;
    private final JSONObject dynamicData;
    private final JSONObject surfaceData;

    public ActionDataSource(JSONObject props, JSONObject dynamicData, JSONObject surfaceData) {
        this.props = props;
        this.dynamicData = dynamicData;
        this.surfaceData = surfaceData;
    }

    public String getString(String name) {
        // A string property goes in as the literal and an object as the binding, with the other
        // slot null; an absent property or one of any other type passes both as null.
        Object value = props.opt(name);
        return DataBindingResolver.resolveString(value instanceof String ? (String) value : null,
                value instanceof JSONObject ? (JSONObject) value : null, dynamicData, surfaceData);
    }

    /** An object property, such as a button's action; null when absent. */
    public JSONObject getJsonObject(String name) {
        // Only object properties are read; a missing or non-object value gives null without
        // calling the resolver.
        JSONObject value = props.optJSONObject(name);
        return value == null ? null : DataBindingResolver.resolveMap(value, dynamicData, surfaceData);
    }

    /** The array at name in object, literal or bound. */
    public JSONArray getArray(JSONObject object, String name) {
        // Reads from the given object rather than the props, so a nested part can resolve its own
        // arrays; both the literal array and the binding object are handed over.
        return DataBindingResolver.resolveArray(object.optJSONArray(name), object.optJSONObject(name), dynamicData, surfaceData);
    }

    /** Whether a select field offers search. */
    public boolean getSelected() {
        // False when the flag is absent.
        return props.optBoolean("searchable");
    }

    public List<SelectOption> getOptions() {
        return DataBindingResolver.resolveListItems(props.optJSONArray("options"), props.optJSONObject("options"), dynamicData, surfaceData);
    }

    /** The data items a layout repeats its children for. */
    public List<JSONObject> getRepeatItems() {
        return DataBindingResolver.resolveRepeatItems(props.optJSONObject("repeat"), dynamicData, surfaceData);
    }
}
