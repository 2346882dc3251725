// Stand-in for the IM SDK's client (com.qiyukf.nimlib.sdk.NIMClient, not served): hands out the
// services that the SDK itself provides, by type.
package com.qiyukf.nimlib.sdk;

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

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
