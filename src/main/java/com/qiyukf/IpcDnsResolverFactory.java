/*
 * Builds an IpcDnsResolver around the IPC client the scope supplies at the moment of each call.
 */
package com.qiyukf;

final class IpcDnsResolverFactory implements Supplier {

    final HttpDnsScope scope;

    @Override
    public final Object call() {
        return new IpcDnsResolver((IpcClient) scope.ipcClient.get());
    }

    IpcDnsResolverFactory(HttpDnsScope scope) {
        this.scope = scope;
    }
}
