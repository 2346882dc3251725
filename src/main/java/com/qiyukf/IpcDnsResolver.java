/*
 * Holds the IpcClient that the HTTP-DNS resolver uses.
 */
package com.qiyukf;

/** The HTTP-DNS scope's resolver, on its process's IPC client. */
final class IpcDnsResolver {
    final IpcClient client;

    IpcDnsResolver(IpcClient client) {
        this.client = client;
    }
}
