// Stand-in for the IM SDK's client (com.qiyukf.nimlib.sdk.NIMClient, not served): hands out the
// service registered for a type; an unregistered service interface gets one that does nothing
// and answers null, 0 or false.
package com.qiyukf.nimlib.sdk;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public final class NIMClient {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        // the message services the SDK itself provides
        com.qiyukf.nimlib.session.MsgDBHelper.Services messages = new com.qiyukf.nimlib.session.MsgDBHelper.Services();
        SERVICES.put(com.qiyukf.nimlib.sdk.msg.MsgService.class, messages);
        SERVICES.put(com.qiyukf.nimlib.sdk.ysf.YsfService.class, messages);
    }

    private NIMClient() {
    }

    public static synchronized <T> void registerService(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static synchronized <T> T getService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    (proxy, method, args) -> defaultValue(method.getReturnType()));
            SERVICES.put(type, service);
        }
        return type.cast(service);
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type.isPrimitive() && type != void.class) {
            return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0);
        }
        return null;
    }
}
