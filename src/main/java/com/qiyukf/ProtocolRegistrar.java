/*
 * Plugin that contributes one ProtocolModule to the module registry and one HandlerFactory to the
 * factory registry; instances come only from create(), since the constructor is private.
 */
package com.qiyukf;

public final class ProtocolRegistrar implements ModuleRegistry.Contributor, FactoryRegistry.Contributor, Plugin {
    @Override
    public final void registerModule(ModuleRegistry.Builder builder) {
        builder.register(new ProtocolModule());
    }

    @Override
    public final void registerFactory(FactoryRegistry.Builder builder) {
        builder.register(new HandlerFactory());
    }

    public static ProtocolRegistrar create() {
        return new ProtocolRegistrar();
    }

    private ProtocolRegistrar() {
    }
}
