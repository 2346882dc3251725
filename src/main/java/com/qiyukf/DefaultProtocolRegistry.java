package com.qiyukf;

/**
 * The responses of the other services, looked up when ProtocolRegistry has none: the synced
 * lists.
 */
public final class DefaultProtocolRegistry extends ResponseFactory {

    static final class SingletonHolder {
        static final DefaultProtocolRegistry instance = new DefaultProtocolRegistry();
    }

    @Override
    protected void registerAll() {
        register(SortedListCommand.class, null);
    }
}
