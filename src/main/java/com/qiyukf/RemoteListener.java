/*
 * Base for IPC scopes. The constructor sets up a keeper with two callbacks and a lazily built
 * client that gets this listener and the keeper. connect and destroy both go through that client,
 * and its connection events map onto onStart, onPause and onStop.
 */
package com.qiyukf;

import android.content.Context;

/**
 * A scope on the IPC service. Its client (made on first use) tells it: connected starts it, detached
 * pauses it, disconnected stops it; destroy ends it. Its keeper takes the host records that another
 * process's scope shares under the scope's id, and team changes.
 */
public abstract class RemoteListener implements ConnectionCallback {
    static final String TEAM_EVENTS = "SERVICE_UNIQUE_ID_TEAM";

    final ServiceKeeper keeper;
    final MemoizingSupplier<IpcClient> ipcClient;

    protected RemoteListener(Context context, String uniqueId) {
        // The scope's own id and TEAM_EVENTS each get their own callback, so records for the two
        // are handled apart.
        keeper = new ServiceKeeper().register(uniqueId, new SessionCacheCallback())
                .register(TEAM_EVENTS, new TeamCallback());
        // Memoized, so the client is built once, at the first connect or destroy.
        ipcClient = new MemoizingSupplier<>(() -> {
            // The client holds this scope weakly: its owner keeps it.
            IpcClientBinder client = new IpcClientBinder(context, new ServiceInfo(context.getPackageName()));
            client.addCallback(this);
            client.addServiceKeeper(keeper);
            return client;
        });
    }

    public final void connect() {
        ipcClient.get().connect();
    }

    /**
     * Calling destroy before connect still builds the client, then destroys it before onDestroy
     * runs.
     */
    public final void destroy() {
        ipcClient.get().destroy();
        onDestroy();
    }

    /**
     * Attaching alone triggers nothing; starting waits for the connected event.
     */
    void onAttached() {
    }

    void onConnected() {
        onStart();
    }

    void onDetached() {
        onPause();
    }

    void onDisconnected() {
        onStop();
    }
}
