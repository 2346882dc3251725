/*
 * Holds the HandlerCreator list in a volatile static field that build replaces in a single write,
 * so getFactories gives either the previous list or the filled new one.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

/** The factories that create the protocol handlers, built at the SDK's init in registration order. */
public final class FactoryRegistry {
    private static volatile List<HandlerCreator> items = new ArrayList<>();

    private FactoryRegistry() {
    }

    public interface Contributor {
        void registerFactory(Builder builder);
    }

    public static final class Builder {
        final List<HandlerCreator> items = new ArrayList<>();

        public void register(HandlerCreator item) {
            items.add(item);
        }
    }

    /** Lets each Contributor among the given objects fill a new Builder, which then replaces the registered list. */
    static void build(Object... registrars) {
        Builder builder = new Builder();
        // Arguments that are not Contributors are ignored. Entries follow argument order, then
        // each contributor's register order, and each build drops what an earlier build made.
        for (Object registrar : registrars) {
            if (registrar instanceof Contributor) {
                ((Contributor) registrar).registerFactory(builder);
            }
        }
        items = builder.items;
    }

    public static List<HandlerCreator> getFactories() {
        return items;
    }
}
