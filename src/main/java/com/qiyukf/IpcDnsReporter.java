/*
 * Holds the IpcClient that the HTTP-DNS reporter uses.
 */
package com.qiyukf;

/** The HTTP-DNS scope's reporter, on its process's IPC client. */
final class IpcDnsReporter {
    final IpcClient client;

    IpcDnsReporter(IpcClient client) {
        this.client = client;
    }
}
