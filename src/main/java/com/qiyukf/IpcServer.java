/*
 * The IPC service's binder interface, through which clients register, route messages to every
 * client attached under a service id, and coordinate named locks. Stub registers itself under its
 * descriptor for local lookup. Every call declares RemoteException, as binder calls do.
 */
package com.qiyukf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The IPC service's side: clients attach and detach (the callback runs when done), send messages to
 * a service id in every attached client, and take and release named locks.
 */
public interface IpcServer extends IInterface {
    void attach(ServiceInfo serviceInfo, ClientBinderWrapper client, IPCFunc callback) throws RemoteException;

    void detach(ServiceInfo serviceInfo, ClientBinderWrapper client, IPCFunc callback) throws RemoteException;

    void send(String uniqueId, IpcMessage message) throws RemoteException;

    /**
     * The lock's details travel in the message's params; the result tells whether the lock was
     * taken.
     */
    boolean tryLock(IpcMessage message) throws RemoteException;

    boolean release(IpcMessage message) throws RemoteException;

    abstract class Stub extends Binder implements IpcServer {
        private static final String DESCRIPTOR = "com.qiyukf.android.extension.servicekeeper.service.ipc.server.IpcServer";

        public Stub() {
            // Lets queryLocalInterface find this server by its descriptor.
            attachInterface(this, DESCRIPTOR);
        }

        /** The service runs in the app's process, so its binder is the server itself; null gives null. */
        public static IpcServer asInterface(IBinder binder) {
            // A binder from another process gives null, since no proxy is built.
            return binder == null ? null : (IpcServer) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
