package com.qiyukf;

import android.os.IBinder;

/** A client's binder, on which the IPC service hands it messages, with the client's info. */
public final class ClientBinderWrapper {
    private final ServiceInfo serviceInfo;
    private final IBinder binder;

    public ClientBinderWrapper(ServiceInfo serviceInfo, IBinder binder) {
        this.serviceInfo = serviceInfo;
        this.binder = binder;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public IBinder getBinder() {
        return binder;
    }
}
