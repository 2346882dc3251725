/*
 * Packet with service id 1 and command id 7 whose body is the key-value map given to setHost;
 * toPacket writes that map into a new PacketBody, so setHost must be called first.
 */
package com.qiyukf;

public class MessageBuilder2 extends BasePacket {
    private KeyValueMap host;


    @Override
    public final PacketBody toPacket() {
        PacketBody body = new PacketBody();
        this.host.writeTo(body);
        return body;
    }

    public final void setHost(KeyValueMap kvs) {
        this.host = kvs;
    }

    @Override
    public byte getServiceId() {
        return 1;
    }

    @Override
    public byte getCommandId() {
        return 7;
    }

    public final KeyValueMap getHost() {
        return this.host;
    }
}
