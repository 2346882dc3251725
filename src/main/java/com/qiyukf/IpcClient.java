/*
 * A process's IPC client: it connects and destroys its link, reports its ServiceInfo and server,
 * and manages the service keepers that receive incoming messages.
 */
package com.qiyukf;

/** A process's connection to the IPC service, handing what arrives to its service keepers. */
public interface IpcClient {
    void connect();

    void destroy();

    ServiceInfo getServiceInfo();

    IpcServer getIpcServer();

    void addServiceKeeper(ServiceKeeper serviceKeeper);

    void removeServiceKeeper(ServiceKeeper serviceKeeper);
}
