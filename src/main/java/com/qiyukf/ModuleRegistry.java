/*
 * Collects protocol modules by letting contributors register them into a Builder. It then
 * publishes the finished list at once through a volatile field, so readers see either the old list
 * or the whole new one.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

/** The SDK's protocol modules, built at the SDK's init in registration order. */
public final class ModuleRegistry {
    /**
     * Starts as an empty list, so getModules never returns null even before build runs.
     */
    private static volatile List<ProtocolModule> items = new ArrayList<>();

    private ModuleRegistry() {
    }

    public interface Contributor {
        void registerModule(Builder builder);
    }

    public static final class Builder {
        final List<ProtocolModule> items = new ArrayList<>();

        public void register(ProtocolModule item) {
            items.add(item);
        }
    }

    /** Lets each Contributor among the given objects fill a new Builder, which then replaces the registered list. */
    static void build(Object... registrars) {
        Builder builder = new Builder();
        for (Object registrar : registrars) {
            // Objects that aren't Contributors are skipped without error.
            if (registrar instanceof Contributor) {
                ((Contributor) registrar).registerModule(builder);
            }
        }
        // Each build replaces the list instead of adding to it, so modules from an earlier build
        // are dropped.
        items = builder.items;
    }

    public static List<ProtocolModule> getModules() {
        // Returns the stored list itself, not a copy.
        return items;
    }
}
