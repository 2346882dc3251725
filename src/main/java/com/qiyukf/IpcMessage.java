/*
 * An immutable pair of sender params and a Parcelable payload, carried between clients through the
 * IPC service; the getters return the stored references.
 */
package com.qiyukf;

import android.os.Parcelable;

/** What a client sends through the IPC service: its params and a parcel. */
public final class IpcMessage {
    private final IpcParams params;
    private final Parcelable content;

    public IpcMessage(IpcParams params, Parcelable content) {
        this.params = params;
        this.content = content;
    }

    public IpcParams getParams() {
        return params;
    }

    public Parcelable getContent() {
        return content;
    }
}
