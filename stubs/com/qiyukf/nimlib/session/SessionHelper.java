// Stand-in for the IM SDK's session helper (com.qiyukf.nimlib, not served): the last time kept
// for each session.
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SessionHelper {
    private static final Map<String, Long> TIMES = new ConcurrentHashMap<>();

    private SessionHelper() {
    }

    public static void setSessionTime(SessionTypeEnum type, String sessionId, long time) {
        TIMES.put(type + "/" + sessionId, time);
    }

    /**
     * 0 for a session with no time kept.
     */
    public static long getSessionTime(SessionTypeEnum type, String sessionId) {
        Long time = TIMES.get(type + "/" + sessionId);
        return time == null ? 0 : time;
    }
}
