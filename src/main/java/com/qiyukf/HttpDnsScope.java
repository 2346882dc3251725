/*
 * Forwards the start, pause, stop and destroy callbacks of a RemoteListener, registered under one
 * fixed scope id, to an optional ConnectionCallback. With no listener set, each callback does
 * nothing.
 */
package com.qiyukf;

import android.content.Context;

public final class HttpDnsScope extends RemoteListener {

    private ConnectionCallback listener;

    public HttpDnsScope(Context context) {
        super(context, "SCOPE_UNIQUE_ID_HTTP_DNS_SDK");
    }

    public final void setListener(ConnectionCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onStart() {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if setListener runs in between.
        ConnectionCallback listener = this.listener;
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public final void onPause() {
        ConnectionCallback listener = this.listener;
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public final void onStop() {
        ConnectionCallback listener = this.listener;
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public final void onDestroy() {
        ConnectionCallback listener = this.listener;
        if (listener != null) {
            listener.onDestroy();
        }
    }
}
