/*
 * One shared dispatcher that calls every listener in the order it was added; a listener added
 * twice is called twice.
 */
package com.qiyukf;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the SDK's events (server lists, host records, pending fetches) to the listeners added. */
public final class EventDispatcher {

    public interface Listener {
        void onEvent(Object event);
    }

    private static final EventDispatcher INSTANCE = new EventDispatcher();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void post(Object event) {
        // The copy-on-write list lets listeners add or remove themselves during post without a
        // concurrent-modification error, and a post still reaches the listeners it started with.
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
