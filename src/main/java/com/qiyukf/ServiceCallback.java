/*
 * Dispatcher listener that carries a CallbackOwner and a string key, both fixed at construction.
 */
package com.qiyukf;

final class ServiceCallback implements CallbackDispatcher.Listener {

    final CallbackOwner owner;
    final String key;

    ServiceCallback(CallbackOwner owner, String key) {
        this.owner = owner;
        this.key = key;
    }
}
