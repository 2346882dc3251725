/*
 * An immutable pair of the sender's ServiceInfo and a Bundle of extras, carried inside each
 * IpcMessage; the getters return the stored references.
 */
package com.qiyukf;

import android.os.Bundle;

/** Who sends an IpcMessage, and its extras (such as a lock's owner id and time-to-live). */
public final class IpcParams {
    private final ServiceInfo serviceInfo;
    private final Bundle extras;

    public IpcParams(ServiceInfo serviceInfo, Bundle extras) {
        this.serviceInfo = serviceInfo;
        this.extras = extras;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public Bundle getExtras() {
        return extras;
    }
}
