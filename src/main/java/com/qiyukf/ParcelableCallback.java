/*
 * Adapts IpcReceiver: the default onReceive unwraps the message's content and passes it to the
 * parcel overload.
 */
package com.qiyukf;

import android.os.Parcelable;

/** Takes the parcel of each message sent to its service id. */
interface ParcelableCallback<T> extends IpcReceiver {
    void onReceive(Parcelable parcelable);

    @Override
    default void onReceive(IpcMessage message) {
        onReceive(message.getContent());
    }
}
