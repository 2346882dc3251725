package com.qiyukf;

import com.qiyukf.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.List;

/**
 * 订阅事件请求
 */
public final class EventSubscribePacket extends BasePacket {

    private final EventSubscribeRequest subscribeRequest;
    private List<String> accounts;

    public EventSubscribePacket(EventSubscribeRequest subscribeRequest, List<String> accounts) {
        this.subscribeRequest = subscribeRequest;
        this.accounts = accounts;
    }

    @Override
    public PacketBody toPacket() {
        PacketBody body = new PacketBody();
        KeyValueMap keyValueMap = new KeyValueMap();
        keyValueMap.putInt(1, subscribeRequest.getEventType());
        keyValueMap.writeTo(body);

        // A null account list means no list is written at all, and getServiceId switches from 6
        // to 7. So the list's presence decides both the body and the service.
        if (accounts != null) {
            ListCodec.writeStringList(body, accounts);
        }
        return body;
    }

    @Override
    public byte getServiceId() {
        return accounts == null ? (byte) 7 : (byte) 6;
    }

    @Override
    public byte getCommandId() {
        return 14;
    }
}
