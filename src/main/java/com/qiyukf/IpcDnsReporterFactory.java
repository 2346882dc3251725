/*
 * Builds an IpcDnsReporter from the IPC client that the scope supplies, read anew on each call.
 */
package com.qiyukf;

final class IpcDnsReporterFactory implements Supplier {

    final HttpDnsScope scope;

    @Override
    public final Object call() {
        return new IpcDnsReporter((IpcClient) scope.ipcClient.get());
    }

    IpcDnsReporterFactory(HttpDnsScope scope) {
        this.scope = scope;
    }
}
