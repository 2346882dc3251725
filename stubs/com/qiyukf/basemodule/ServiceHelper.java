// Stand-in for the optional base module's service registry (com.qiyukf.basemodule.ServiceHelper,
// not served): a module registers its service, the SDK looks it up by type.
package com.qiyukf.basemodule;

import java.util.HashMap;
import java.util.Map;

public final class ServiceHelper {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private ServiceHelper() {
    }

    public static synchronized <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static synchronized <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
