/*
 * Holds a table from module name to module, filled by init. syncObtain looks up the request's
 * module name and calls that module on the caller's thread, then returns its Response. Calls made
 * before init find nothing and return null.
 */
package com.bridanix.library.base.external;

import android.content.Context;

import com.bridanix.library.analytics.AnalyticsModule;
import com.bridanix.library.yystorage.YyStorageModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Module bus: synchronous calls from one library to another by module name. */
public class BaseExternal {
    /** This app's product id, as the pay backend knows it. */
    private static final int PRODUCT_ID = 152;
    /**
     * The concurrent map lets lookups from any thread see the modules that init added; a null
     * module name throws here.
     */
    private static final Map<String, ExternalModule> MODULES = new ConcurrentHashMap<>();

    /** Registers the maker's modules; the app calls it once at start. */
    public static void init(Context context) {
        // The application context stops the module from holding on to an activity; calling init
        // again replaces both entries.
        MODULES.put(YyStorageModule.NAME, new YyStorageModule(context.getApplicationContext()));
        MODULES.put(AnalyticsModule.NAME, new AnalyticsModule());
    }

    /** The named module's answer, or null when no module of that name answers. */
    public static Response syncObtain(Request request) {
        ExternalModule module = MODULES.get(request.module);
        return module == null ? null : module.obtain(request);
    }

    public static int getProductId() {
        return PRODUCT_ID;
    }
}
