/*
 * Keeps the binder a client passed, so the IPC service can reach that client later through
 * getBinder.
 */
package com.qiyukf;

import android.os.IBinder;

/** A client's binder, on which the IPC service hands it messages. */
public final class ClientBinderWrapper {
    private final IBinder binder;

    public ClientBinderWrapper(ServiceInfo serviceInfo, IBinder binder) {
        this.binder = binder;
    }

    public IBinder getBinder() {
        return binder;
    }
}
