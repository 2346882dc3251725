/*
 * sync builds the query the subclass fills and sends it as a request with no per-request handler.
 * handle passes successful commands through shouldHandle and hands their items on.
 */
package com.qiyukf;

import java.util.ArrayList;

/**
 * Syncs a sorted list with the server: sync() asks with the query the subclass fills; the list
 * that comes back, or is pushed, goes to onResult when shouldHandle takes it.
 */
public abstract class BaseSyncHandler extends PacketHandler {

    protected abstract void fillQuery(KeyValueMap query);

    protected abstract void onResult(int count, ArrayList items);

    protected abstract boolean shouldHandle(BaseCommand command);

    public void sync() {
        KeyValueMap query = new KeyValueMap();
        // Filled before the send; the body is written from it when the packet is marshaled.
        fillQuery(query);
        RequestManager.getInstance().send(new BasePacket() {
            @Override
            public byte getServiceId() {
                return 4;
            }

            @Override
            public byte getCommandId() {
                return 6;
            }

            @Override
            public PacketBody toPacket() {
                PacketBody body = new PacketBody();
                query.writeTo(body);
                return body;
            }
        }, null);
    }

    @Override
    public void handle(BaseCommand command) {
        if (command.isSuccess() && shouldHandle(command)) {
            // Cast without a check, so shouldHandle must accept only a SortedListCommand.
            ArrayList items = ((SortedListCommand) command).getItems();
            // count is always the size of the item list.
            onResult(items.size(), items);
        }
    }
}
