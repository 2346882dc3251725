/*
 * Registers each response class of the other services with the handler that takes it. Responses
 * that belong together share one handler instance, so broadcasts, stick-top sessions and collect
 * infos each get a single handler object.
 */
package com.qiyukf;

/**
 * The responses of the other services, looked up when ProtocolRegistry has none: the synced
 * lists, broadcasts, stick-top sessions, collect infos and results, with their handlers.
 */
public final class DefaultProtocolRegistry extends ResponseFactory {

    /**
     * The holder class loads only on first use of instance, so the registry is built lazily, and
     * the JVM's class initialisation makes that happen once.
     */
    static final class SingletonHolder {
        static final DefaultProtocolRegistry instance = new DefaultProtocolRegistry();
    }

    @Override
    protected void registerAll() {
        register(SortedListCommand.class, new MessageSyncHandler());
        PacketHandler broadcasts = new BroadcastObserver();
        register(BroadcastEvent.class, broadcasts);
        register(BroadcastListEvent.class, broadcasts);
        PacketHandler stickTop = new StickTopSessionHandler();
        register(StickTopSessionCommand.class, stickTop);
        register(StickTopSessionNotification.class, stickTop);
        register(RemoveStickTopResponse.class, stickTop);
        PacketHandler collect = new CollectInfoHandler();
        register(AddCollectCommand.class, collect);
        register(UpdateCollectCommand.class, collect);
        register(RemoveCollectCommand.class, collect);
        register(SaveCollectCommand.class, collect);
        register(ResultCommand.class, null);
    }
}
