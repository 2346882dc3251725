/*
 * Decodes a pushed broadcast (service 7, command 16) by reading one key-value map from the stream
 * into messageData, which getMessageData then exposes.
 */
package com.qiyukf;

/**
 * One broadcast pushed while online: {1 id, 2 from, 4 time, 5 content}.
 */
@CommandMapping(service = 7, command = "16")
public class BroadcastEvent extends BaseCommand {
    private KeyValueMap messageData;

    public KeyValueMap getMessageData() {
        return messageData;
    }

    @Override
    public ByteReader decode(ByteReader in) {
        messageData = new KeyValueMap();
        messageData.readFrom(in);
        return null;
    }
}
