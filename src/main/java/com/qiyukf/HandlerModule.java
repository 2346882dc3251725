/*
 * Registers one DefaultHandler and one ServiceFactory into the given registries. getInstance
 * builds a new module on every call.
 */
package com.qiyukf;

public final class HandlerModule implements HandlerRegistries.Registrar, FactoryRegistries.Registrar {

    private HandlerModule() {
    }

    @Override
    public final void registerHandler(HandlerRegistries.Registry registry) {
        registry.add(new DefaultHandler());
    }

    @Override
    public final void registerFactory(FactoryRegistries.Registry registry) {
        registry.add(new ServiceFactory());
    }

    public static HandlerModule getInstance() {
        return new HandlerModule();
    }
}
