/*
 * Keeps one app listener in a volatile field, so a listener set on one thread is seen on others.
 */
package com.qiyukf;

/** The app's listener for new HTTP-DNS server lists. */
public final class DnsCallbacks {

    public interface Listener {
        void onServersUpdated();
    }

    private static final DnsCallbacks INSTANCE = new DnsCallbacks();
    private volatile Listener listener;

    private DnsCallbacks() {
    }

    public static DnsCallbacks getInstance() {
        return INSTANCE;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onServersUpdated() {
        // Reading the field once into a local means a concurrent setListener(null) between the
        // check and the call cannot lead to a call on null.
        Listener current = listener;
        if (current != null) {
            current.onServersUpdated();
        }
    }
}
