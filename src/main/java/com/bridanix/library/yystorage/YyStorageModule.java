package com.bridanix.library.yystorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;

import com.bridanix.library.base.external.ExternalModule;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.external.Response;

/** Storage module: values kept in the SharedPreferences file that a request names. */
public class YyStorageModule implements ExternalModule {
    public static final String NAME = "com.bridanix.library.yystorage";
    private final Context context;

    public YyStorageModule(Context context) {
        this.context = context;
    }

    @Override
    public Response obtain(Request request) {
        BaseBundle p = request.params;
        SharedPreferences sp = context.getSharedPreferences(p.getString("fileName"), Context.MODE_PRIVATE);
        String key = p.getString("key");
        if ("getToSp".equals(request.action)) {
            Object value = sp.getAll().get(key);
            return new Response(value != null ? value : p.get("defaultValue"));
        }
        if ("saveToSp".equals(request.action)) {
            Object value = p.get("value");
            SharedPreferences.Editor editor = sp.edit();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                editor.putString(key, value == null ? null : value.toString());
            }
            return new Response(editor.commit());
        }
        return null;
    }
}
