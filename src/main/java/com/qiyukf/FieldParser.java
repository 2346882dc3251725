/*
 * Copies JSON values by reflection into an entity's own declared fields marked with JsonKey,
 * matching each annotation's value to a JSON key.
 */
package com.qiyukf;

import java.lang.reflect.Field;

import org.json.JSONObject;

/** Fills an entity's @JsonKey fields (int, long, String) from a JSON object. */
public final class FieldParser {

    private FieldParser() {
    }

    public static void parse(JSONObject json, Entity entity) {
        for (Field field : entity.getClass().getDeclaredFields()) {
            JsonKey key = field.getAnnotation(JsonKey.class);
            // A null object, an unannotated field or an absent key leaves the field as it was;
            // getDeclaredFields skips inherited fields.
            if (json == null || key == null || !json.has(key.value())) {
                continue;
            }
            // Needed so that private fields can be written.
            field.setAccessible(true);
            try {
                // Fields of other types stay untouched even when the key is present.
                if (field.getType() == int.class) {
                    field.setInt(entity, json.optInt(key.value()));
                } else if (field.getType() == long.class) {
                    field.setLong(entity, json.optLong(key.value()));
                } else if (field.getType() == String.class) {
                    field.set(entity, json.optString(key.value()));
                }
            } catch (IllegalAccessException e) {
                // The error is logged and the loop goes on with the next field.
                UploadBase.logError("FieldParser", "can't set " + field.getName(), e);
            }
        }
    }
}
