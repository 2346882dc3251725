/*
 * Holds only the Listener marker; the private constructor keeps it from being created.
 */
package com.qiyukf;

/** Hands callbacks on to their listeners; a listener is marked by {@link Listener}. */
final class CallbackDispatcher {

    /** Marks a callback that the dispatcher hands on. */
    interface Listener {
    }

    private CallbackDispatcher() {
    }
}
