/*
 * Defines a one-method Binder interface in the usual AIDL Stub and Proxy form, so that invoke()
 * can be triggered in another process. A service subclasses Stub and implements invoke. Proxy
 * holds the remote IBinder, sends the invoke transaction and waits for the reply. Both sides tag
 * the call with DESCRIPTOR, and Stub checks it before running invoke.
 */
package com.qiyukf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPCFunc extends IInterface {
    void invoke() throws RemoteException;

    abstract class Stub extends Binder implements IPCFunc {
        public static final int TRANSACTION_FALLBACK;
        private static final String DESCRIPTOR = "com.qiyukf.android.extension.servicekeeper.service.ipc.tx.IPCFunc";
        /**
         * Stub and Proxy must agree on this code for invoke to be dispatched.
         */
        private static final int TRANSACTION_invoke = IBinder.FIRST_CALL_TRANSACTION + 0;

        static {
            TRANSACTION_FALLBACK = 0;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_invoke:
                    // Rejects a parcel whose interface token differs from DESCRIPTOR; it matches
                    // the token Proxy writes first.
                    data.enforceInterface(DESCRIPTOR);
                    invoke();
                    // Pairs with readException in Proxy, which rethrows any exception the reply
                    // carries.
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements IPCFunc {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void invoke() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a two-way call that blocks until the remote side replies.
                    remote.transact(TRANSACTION_invoke, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
