/*
 * A client-side binder interface through which the IPC service delivers IpcMessages addressed to a
 * service id. Stub registers itself under its descriptor so it can be found locally.
 */
package com.qiyukf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** A client's receiving side: the IPC service hands it the messages sent to a service id. */
public interface IpcBinderStub extends IInterface {
    void onReceive(String uniqueId, IpcMessage message);

    abstract class Stub extends Binder implements IpcBinderStub {
        private static final String DESCRIPTOR = "com.qiyukf.android.extension.servicekeeper.service.ipc.IpcBinderStub";

        public Stub() {
            // Registers this object, so that queryLocalInterface with the descriptor returns it.
            attachInterface(this, DESCRIPTOR);
        }

        /** Clients live in the service's process, so the binder is the client's own stub. */
        public static IpcBinderStub asInterface(IBinder binder) {
            // A binder from another process yields null here, since no proxy is made.
            return binder == null ? null : (IpcBinderStub) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
