/*
 * Registers SyncTimeResponse and MessageKeyResponse, each with null as its second argument, in one
 * ResponseFactory.
 */
package com.qiyukf;

/**
 * The responses of the IM link's own services: time sync and message keys.
 */
public final class ProtocolRegistry extends ResponseFactory {

    /**
     * The holder class is initialised on its first use, so the instance is built only then.
     */
    static final class SingletonHolder {
        static final ProtocolRegistry instance = new ProtocolRegistry();
    }

    @Override
    protected void registerAll() {
        register(SyncTimeResponse.class, null);
        register(MessageKeyResponse.class, null);
    }
}
