/*
 * Maps unique ids to MessageReceivers in a concurrent map that any thread may use. register
 * returns the keeper so calls can be chained, and getReceiver returns null for an id never
 * registered.
 */
package com.qiyukf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the receivers of a process's services by their unique id. */
public final class ServiceKeeper {
    private final Map<String, MessageReceiver> receivers = new ConcurrentHashMap<>();

    public ServiceKeeper register(String uniqueId, MessageReceiver receiver) {
        // A second register under the same id replaces the first receiver. ConcurrentHashMap
        // throws NullPointerException on a null id or receiver.
        receivers.put(uniqueId, receiver);
        return this;
    }

    public MessageReceiver getReceiver(String uniqueId) {
        return receivers.get(uniqueId);
    }
}
