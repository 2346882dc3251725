/*
 * Keeps the SDK's handler list as one replaceable reference. build collects handlers from the
 * registrars into a fresh Registry and then publishes its list, which getHandlers returns.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

/** The SDK's handlers, built at the SDK's init in registration order. */
public final class HandlerRegistries {
    /**
     * Volatile, so a thread that calls getHandlers after build sees the new list.
     */
    private static volatile List<Marker> items = new ArrayList<>();

    private HandlerRegistries() {
    }

    public interface Registrar {
        void registerHandler(Registry registry);
    }

    public static final class Registry {
        final List<Marker> items = new ArrayList<>();

        public void add(Marker item) {
            items.add(item);
        }
    }

    /** Lets each Registrar among the given objects fill a new Registry, which then replaces the registered list. */
    static void build(Object... registrars) {
        Registry registry = new Registry();
        for (Object registrar : registrars) {
            // Objects that are not Registrars are skipped.
            if (registrar instanceof Registrar) {
                ((Registrar) registrar).registerHandler(registry);
            }
        }
        // The list is published only after every registrar has run, so readers never see a
        // half-filled list.
        items = registry.items;
    }

    public static List<Marker> getHandlers() {
        return items;
    }
}
