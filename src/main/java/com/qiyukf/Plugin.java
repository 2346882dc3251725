/*
 * Gives plug-ins one entry point that passes the same registrars to all four registry builders in
 * a fixed order.
 */
package com.qiyukf;

/** A plug-in of the SDK: its registrars fill the registries at the SDK's init. */
public interface Plugin {

    /** Builds the handler, module and factory registries from the given registrars. */
    static void install(Object... registrars) {
        HandlerRegistries.build(registrars);
        FactoryRegistries.build(registrars);
        ModuleRegistry.build(registrars);
        FactoryRegistry.build(registrars);
    }
}
