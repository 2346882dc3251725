/*
 * Packet, service 25 command 7, listing sessions: the constructor maps each (session id,
 * SessionTypeEnum) pair to a tag map with a team flag, the id and the time from SessionHelper.
 * toPacket writes the count and then each map in list order.
 */
package com.qiyukf;

import android.text.TextUtils;
import android.util.Pair;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.session.SessionHelper;

import java.util.ArrayList;

public final class SessionListPacket extends BasePacket {

    private ArrayList sessions;

    public SessionListPacket(ArrayList list) {
        this.sessions = CollectionUtils.map(list, (CollectionUtils.Mapper<Pair, KeyValueMap>) pair -> toSessionData(pair));
    }

    /**
     * A pair with an empty id or null type still yields an entry, just an empty map. The list
     * length written in toPacket therefore always matches the input pair count.
     */
    private KeyValueMap toSessionData(Pair pair) {
        String sessionId = (String) pair.first;
        // Looked up before the validity check, so SessionHelper is queried even for pairs that
        // become empty maps.
        long sessionOnlineTime = SessionHelper.getSessionTime((SessionTypeEnum) pair.second, sessionId);
        KeyValueMap keyValueMap = new KeyValueMap();
        if (!TextUtils.isEmpty(sessionId) && pair.second != null) {
            // 1 for Team sessions, 0 for any other type.
            keyValueMap.putInt(1, SessionTypeEnum.Team == pair.second ? 1 : 0);
            keyValueMap.putString(2, sessionId);
            keyValueMap.putLong(3, sessionOnlineTime);
        }
        return keyValueMap;
    }

    @Override
    public final PacketBody toPacket() {
        PacketBody body = new PacketBody();
        // With no sessions the body is returned as newly built, without even a zero count.
        if (CollectionUtils.isEmpty(sessions)) {
            return body;
        }

        body.put(ListCodec.encode(sessions.size()));
        for (KeyValueMap keyValueMap : (ArrayList<KeyValueMap>) sessions) {
            keyValueMap.writeTo(body);
        }
        return body;
    }

    public final ArrayList getSessions() {
        return sessions;
    }

    @Override
    public byte getServiceId() {
        return 25;
    }

    @Override
    public byte getCommandId() {
        return 7;
    }
}
