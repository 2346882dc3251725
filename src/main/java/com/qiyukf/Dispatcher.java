/*
 * Holds a caller's RequestCallback and the tasks waiting on replies. reply maps a result code onto
 * the callback: onSuccess with null for 200, or onFailed with the code for any other value.
 */
package com.qiyukf;

import android.util.SparseArray;

import com.qiyukf.nimlib.sdk.RequestCallback;

/** A caller's pending request (such as a download), answered with a result code: 200 is success. */
public class Dispatcher {

    private final RequestCallback<Void> callback;

    public Dispatcher(RequestCallback<Void> callback) {
        this.callback = callback;
    }

    /** The handlers waiting for a reply, by the session id the reply carries. */
    public final SparseArray<ConfigurableTask> handlers = new SparseArray<>();

    public ConfigurableTask getHandler(int sessionId) {
        // A session id with no waiting task gives null.
        return handlers.get(sessionId);
    }

    public void reply(int code) {
        if (code == 200) {
            callback.onSuccess(null);
        } else {
            callback.onFailed(code);
        }
    }
}
