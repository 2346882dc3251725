/*
 * Builds an immutable stick-top session from a KeyValueMap, reading the id, type number, ext and
 * update time by their tags.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * A session kept at the top of the list: {1 session id, 2 session type, 3 ext, 4 update time}.
 */
public final class StickTopSessionInfo {
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String ext;
    private final long updateTime;

    StickTopSessionInfo(KeyValueMap map) {
        sessionId = map.getString(1);
        SessionTypeEnum type = SessionTypeEnum.P2P;
        // Scans every enum constant for one whose getValue equals tag 2. An unmatched number
        // leaves the default, so an unknown type still yields P2P.
        for (SessionTypeEnum value : SessionTypeEnum.values()) {
            // map.getInt(2) is read again on each pass, and if two constants shared a value, the
            // later one would win.
            if (value.getValue() == map.getInt(2)) {
                type = value;
            }
        }
        sessionType = type;
        ext = map.getString(3);
        updateTime = map.getLong(4);
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getExt() {
        return ext;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
