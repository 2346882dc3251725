/*
 * A packet with service id 9 and command id 8 whose body is just the content string. toPacket
 * reads content when it is called, so setContent must come first.
 */
package com.qiyukf;

public final class TextRequest extends BasePacket {

    private String content;

    public final void setContent(String content) {
        this.content = content;
    }

    @Override
    public final byte getServiceId() {
        return 9;
    }

    @Override
    public final byte getCommandId() {
        return 8;
    }

    @Override
    public final PacketBody toPacket() {
        return new PacketBody().putString(this.content);
    }
}
