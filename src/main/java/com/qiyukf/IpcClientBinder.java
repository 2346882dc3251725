/*
 * Client side of a bound-service link to IPCCommunicationAndroidService. connect() wraps a binder
 * stub and binds the service; on connection it attaches to the returned IpcServer, so the server
 * can push messages back through that stub. Each incoming message is routed by its unique id to
 * the IpcReceiver of every registered ServiceKeeper that has one. Weakly held listeners hear
 * onAttached, onConnected, onDetached and onDisconnected as binding, attach, detach and loss
 * happen. A lost connection detaches and rebinds; destroy() detaches, unbinds and drops all
 * keepers.
 */
package com.qiyukf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArraySet;

public final class IpcClientBinder implements IpcClient {

    public static final int NONE = 0;

    private Context context;

    @NonNull
    private ServiceInfo serviceInfo;

    /**
     * Set in onServiceConnected and cleared by detach(), so it is null before the first connection
     * and after any detach.
     */
    @Nullable
    private IpcServer ipcServer;

    /**
     * Replaced by connect() and reconnect() before each bind and nulled by detach(); disconnect
     * handling bails out when it is null.
     */
    @Nullable
    private ClientBinderWrapper binderWrapper;

    /**
     * Created on the first addCallback. Weak references let listeners be collected while
     * registered; cleared references stay in the set and are skipped when notifying.
     */
    @Nullable
    private LinkedHashSet<WeakReference<?>> callbacks;

    // Read on binder threads while the app adds and removes keepers.
    private CopyOnWriteArraySet<ServiceKeeper> serviceKeepers = new CopyOnWriteArraySet<>();


    /**
     * One stub instance is shared by every wrapper this client creates, so the server reaches the
     * same dispatcher across reconnects.
     */
    private final IBinder clientBinder = new IpcBinderStub.Stub() {
        @Override
        public void onReceive(String uniqueId, IpcMessage p) {
            Log.i("ExtensionLog", "[IPCClientBinder]clientBinder, onReceive, type: " + uniqueId
                    + ", p: " + p + ", pid: " + android.os.Process.myPid());
            boolean found = false;

            if (CollectionUtils.isEmpty(serviceKeepers)) {
                return;
            }

            // Delivery does not stop at the first match: each keeper whose receiver for this id is
            // an IpcReceiver gets the message, and receivers of other types are passed over.
            for (ServiceKeeper serviceKeeper : serviceKeepers) {
                MessageReceiver receiver = serviceKeeper.getReceiver(uniqueId);

                if (receiver instanceof IpcReceiver) {
                    found = true;
                    ((IpcReceiver) receiver).onReceive(p);
                }
            }
            if (!found) {
                Log.e("ExtensionLog", "[IPCClientBinder]binder.onReceive, the service uniqueId[" + uniqueId + "] not found !" +
                        ", bindServiceKeepers.size: " + serviceKeepers.size());
            }
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ipcServer = IpcServer.Stub.asInterface(service);

            Log.i("ExtensionLog", "[IPCClientBinder]serviceConnection.onServiceConnected" +
                    ", ipcServer: " + ipcServer);

            // connect() and reconnect() set the wrapper before bindService, so null here means
            // binding started without either.
            if (binderWrapper == null) {
                throw new IllegalArgumentException(PathUtil.concat("[", "qg",
                        "]serviceConnection.onServiceConnected, binderWrapper is null !"));
            }

            // Listeners hear onAttached before the remote attach call, so they get it even if
            // attach throws; onConnected comes only when the server invokes the callback.
            notifyAttached();

            try {
                if (ipcServer != null) {
                    ipcServer.attach(serviceInfo, binderWrapper, new IPCFunc.Stub() {
                        @Override
                        public void invoke() {
                            notifyConnected(IpcClientBinder.this);
                        }
                    });
                }
            } catch (RemoteException e) {
                Log.e("ExtensionLog", "[qg]serviceConnection.onServiceConnected error: ", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ExtensionLog", "[IPCClientBinder]serviceConnection, onServiceDisconnected" +
                    ", name: " + name);
            if (binderWrapper == null) {
                Log.e("ExtensionLog", "[qg]serviceConnection.onServiceDisconnected, binderWrapper is null !");
                // Returning here also skips reconnect(), so no rebinding happens.
                return;
            }
            try {
                // Any detach error is caught so reconnect() always runs after a disconnect.
                detach();
            } catch (Throwable e) {
                Log.e("ExtensionLog", "[qg]serviceConnection.onServiceDisconnected detach error: ", e);
            }
            reconnect();
        }
    };

    /**
     * Walks the registered references in insertion order, skipping null references and listeners
     * already collected; every listener event in this class uses the same pattern.
     */
    static void notifyConnected(IpcClientBinder serviceBinder) {
        if (!CollectionUtils.isEmpty(serviceBinder.callbacks)) {
            Iterator<WeakReference<?>> iterator = serviceBinder.callbacks.iterator();
            while (iterator.hasNext()) {
                WeakReference<?> callbackRef = iterator.next();
                if (callbackRef != null) {
                    RemoteListener callback = (RemoteListener) callbackRef.get();
                    if (callback != null) {
                        callback.onConnected();
                    }
                }
            }
        }
    }

    /**
     * Sends onDetached, not onDisconnected; it runs as the server's acknowledgement of a detach
     * request.
     */
    static void notifyDisconnected(IpcClientBinder serviceBinder) {
        if (!CollectionUtils.isEmpty(serviceBinder.callbacks)) {
            Iterator<WeakReference<?>> iterator = serviceBinder.callbacks.iterator();
            while (iterator.hasNext()) {
                WeakReference<?> callbackRef = iterator.next();
                if (callbackRef != null) {
                    RemoteListener callback = (RemoteListener) callbackRef.get();
                    if (callback != null) {
                        callback.onDetached();
                    }
                }
            }
        }
    }

    public IpcClientBinder(@NonNull Context context, @NonNull ServiceInfo serviceInfo) {
        this.context = context;
        this.serviceInfo = serviceInfo;
    }

    @Override
    public void destroy() {
        // Detach runs first while ipcServer is still set, then the service is unbound, then
        // listeners get onDisconnected; a throw at any step skips the rest and is only logged.
        try {
            detach();
            context.unbindService(serviceConnection);

            if (!CollectionUtils.isEmpty(callbacks)) {
                Iterator<WeakReference<?>> iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    WeakReference<?> callbackRef = iterator.next();
                    if (callbackRef != null) {
                        RemoteListener callback = (RemoteListener) callbackRef.get();
                        if (callback != null) {
                            callback.onDisconnected();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.e("ExtensionLog", "[IIPCClientBinder]destroy, detach error, e: ", e);
        }
        // This sits outside the try, so keepers are cleared even when teardown fails.
        serviceKeepers.clear();
    }

    protected final void notifyAttached() {
        if (!CollectionUtils.isEmpty(callbacks)) {
            Iterator<WeakReference<?>> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                WeakReference<?> callbackRef = iterator.next();
                if (callbackRef != null) {
                    RemoteListener callback = (RemoteListener) callbackRef.get();
                    if (callback != null) {
                        callback.onAttached();
                    }
                }
            }
        }
    }

    private void detach() {
        // Needs both a server and a wrapper; otherwise nothing is sent and no onDetached follows.
        if (ipcServer != null && binderWrapper != null) {
            Log.i("ExtensionLog", "[IPCClientBinder]detach...");
            try {
                ipcServer.detach(serviceInfo, binderWrapper, new IPCFunc.Stub() {
                    @Override
                    public void invoke() {
                        notifyDisconnected(IpcClientBinder.this);
                    }
                });
            } catch (Throwable e) {
                Log.e("ExtensionLog", "[IPCClientBinder]detach, ipcServer.detach error: ", e);
            } finally {
                // Both references are cleared even if the remote call fails, so a repeated detach
                // does nothing and the next connection needs a fresh wrapper.
                ipcServer = null;
                binderWrapper = null;
            }
        }
    }

    @Override
    public void removeServiceKeeper(ServiceKeeper serviceKeeper) {
        serviceKeepers.remove(serviceKeeper);
    }

    @Override
    @NonNull
    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    @Override
    public void connect() {
        this.binderWrapper = new ClientBinderWrapper(serviceInfo, clientBinder);

        // BIND_AUTO_CREATE starts the service if it is not already running; the connection result
        // arrives later in serviceConnection.
        context.bindService(new Intent(context, IPCCommunicationAndroidService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    public IpcServer getIpcServer() {
        return ipcServer;
    }

    @Override
    public void addServiceKeeper(@NonNull ServiceKeeper serviceKeeper) {
        serviceKeepers.add(serviceKeeper);
    }

    /**
     * 服务断开后通知回调，并重新绑定服务
     */
    protected final void reconnect() {
        Log.w("ExtensionLog", "[IPCClientBinder]onServiceDisconnectedException, reconnect()...");
        if (!CollectionUtils.isEmpty(callbacks)) {
            Iterator<WeakReference<?>> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                WeakReference<?> callbackRef = iterator.next();
                if (callbackRef != null) {
                    RemoteListener callback = (RemoteListener) callbackRef.get();
                    if (callback != null) {
                        callback.onDisconnected();
                    }
                }
            }
        }
        // A new wrapper is needed because the preceding detach() nulled the old one.
        this.binderWrapper = new ClientBinderWrapper(serviceInfo, clientBinder);
        context.bindService(new Intent(context, IPCCommunicationAndroidService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public final void addCallback(ConnectionCallback callback) {
        if (callbacks == null) {
            callbacks = new LinkedHashSet<>();
        }

        // A linear scan compares each live referent with equals, so registering the same listener
        // twice keeps one entry.
        Iterator<WeakReference<?>> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            WeakReference<?> ref = iterator.next();
            if (ObjectUtils.equals(ref.get(), callback)) {
                return;
            }
        }

        callbacks.add(new WeakReference<ConnectionCallback>(callback));
    }
}
