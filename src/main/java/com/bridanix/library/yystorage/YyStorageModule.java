/*
 * Answers storage requests from the module bus. It opens the private preferences file named in the
 * request, then reads or writes one boolean by key.
 */
package com.bridanix.library.yystorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;

import com.bridanix.library.base.external.ExternalModule;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.external.Response;

/** Storage module: flags kept in the SharedPreferences file that a request names. */
public class YyStorageModule implements ExternalModule {
    public static final String NAME = "com.bridanix.library.yystorage";
    private final Context context;

    public YyStorageModule(Context context) {
        this.context = context;
    }

    @Override
    public Response obtain(Request request) {
        BaseBundle p = request.params;
        // Every call opens the file by name; the application context that BaseExternal passes in
        // makes the file app-wide.
        SharedPreferences sp = context.getSharedPreferences(p.getString("fileName"), Context.MODE_PRIVATE);
        String key = p.getString("key");
        // The callers keep booleans only.
        if ("getToSp".equals(request.action)) {
            // A missing "defaultValue" reads as false, so an unset key then yields false.
            return new Response(sp.getBoolean(key, p.getBoolean("defaultValue")));
        }
        if ("saveToSp".equals(request.action)) {
            // commit writes at once on the calling thread, and its true or false becomes the
            // Response data.
            return new Response(sp.edit().putBoolean(key, p.getBoolean("value")).commit());
        }
        // Any other action returns null.
        return null;
    }
}
