/*
 * Keeps a static map from topic to observer list under the class lock. observe adds or removes an
 * observer, and dispatch copies the list under the lock and then calls each observer outside it,
 * so an observer may register or unregister while it handles an event.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Hands events to the observers registered for their topic ("MsgServiceObserve/..."). */
public final class ObserverDispatcher {

    /** Hears the events of one topic. */
    public interface Observer {
        void onEvent(Object event);
    }

    private static final Map<String, List<Observer>> OBSERVERS = new HashMap<>();

    private ObserverDispatcher() {
    }

    public static synchronized void observe(String topic, Observer observer, boolean register) {
        List<Observer> list = OBSERVERS.get(topic);
        // A topic's list is created on first use, even by an unregister call.
        if (list == null) {
            OBSERVERS.put(topic, list = new ArrayList<>());
        }
        if (register) {
            // Duplicates are allowed: an observer registered twice hears each event twice, and one
            // unregister removes only one entry.
            list.add(observer);
        } else {
            list.remove(observer);
        }
    }

    /** Observers hear the event on the calling thread. */
    public static void dispatch(Object event, String topic) {
        List<Observer> list;
        synchronized (ObserverDispatcher.class) {
            // Copying under the lock keeps a concurrent observe from changing the list during the
            // loop.
            list = OBSERVERS.containsKey(topic) ? new ArrayList<>(OBSERVERS.get(topic)) : new ArrayList<>();
        }
        for (Observer observer : list) {
            observer.onEvent(event);
        }
    }
}
