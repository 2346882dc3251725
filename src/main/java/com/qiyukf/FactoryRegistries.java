/*
 * Holds the ServiceCreator list in a volatile static field. build fills a fresh Registry and swaps
 * its list in with one write, so readers keep the old list until the new one is filled.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

/** The factories that create the SDK's services, built at the SDK's init in registration order. */
public final class FactoryRegistries {
    private static volatile List<ServiceCreator> items = new ArrayList<>();

    private FactoryRegistries() {
    }

    public interface Registrar {
        void registerFactory(Registry registry);
    }

    public static final class Registry {
        final List<ServiceCreator> items = new ArrayList<>();

        public void add(ServiceCreator item) {
            items.add(item);
        }
    }

    /** Lets each Registrar among the given objects fill a new Registry, which then replaces the registered list. */
    static void build(Object... registrars) {
        Registry registry = new Registry();
        // Objects that are not Registrars are skipped. Order follows the registrar order, then
        // each registrar's add order, and no arguments leave an empty list.
        for (Object registrar : registrars) {
            if (registrar instanceof Registrar) {
                ((Registrar) registrar).registerFactory(registry);
            }
        }
        items = registry.items;
    }

    public static List<ServiceCreator> getFactories() {
        return items;
    }
}
