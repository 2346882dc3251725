// Stand-in for the SDK's service-keeper IPC service (not served): keeps the attached clients by
// their binder, hands each message to every attached client, and answers lock calls with LockManager.
package com.qiyukf.android.extension.servicekeeper.service.ipc.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.qiyukf.ClientBinderWrapper;
import com.qiyukf.IPCFunc;
import com.qiyukf.IpcBinderStub;
import com.qiyukf.IpcMessage;
import com.qiyukf.IpcServer;
import com.qiyukf.LockManager;
import com.qiyukf.ServiceInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A second attach with the same binder replaces the earlier client, and attach and detach each
 * change the map before logging and calling back; send copies the clients under the lock, calls
 * them outside it, and skips any binder that gives no receiver.
 */
public class IPCCommunicationAndroidService extends Service {
    private final Map<IBinder, ClientBinderWrapper> clients = new LinkedHashMap<>();
    private final LockManager lockManager = new LockManager();

    private final IpcServer.Stub server = new IpcServer.Stub() {
        @Override
        public void attach(ServiceInfo serviceInfo, ClientBinderWrapper client, IPCFunc callback) throws RemoteException {
            synchronized (clients) {
                clients.put(client.getBinder(), client);
            }
            Log.i("ExtensionLog", "[IPCService]attach " + serviceInfo.getName());
            callback.invoke();
        }

        @Override
        public void detach(ServiceInfo serviceInfo, ClientBinderWrapper client, IPCFunc callback) throws RemoteException {
            synchronized (clients) {
                clients.remove(client.getBinder());
            }
            Log.i("ExtensionLog", "[IPCService]detach " + serviceInfo.getName());
            callback.invoke();
        }

        @Override
        public void send(String uniqueId, IpcMessage message) {
            List<ClientBinderWrapper> targets;
            synchronized (clients) {
                targets = new ArrayList<>(clients.values());
            }
            for (ClientBinderWrapper client : targets) {
                IpcBinderStub receiver = IpcBinderStub.Stub.asInterface(client.getBinder());
                if (receiver != null) {
                    receiver.onReceive(uniqueId, message);
                }
            }
        }

        @Override
        public boolean tryLock(IpcMessage message) {
            return lockManager.tryLock(message);
        }

        @Override
        public boolean release(IpcMessage message) {
            return lockManager.release(message);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return server;
    }
}
