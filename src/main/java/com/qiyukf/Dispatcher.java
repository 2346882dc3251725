package com.qiyukf;

import com.qiyukf.nimlib.sdk.RequestCallback;

/** A caller's pending request (such as a download), answered with a result code: 200 is success. */
public class Dispatcher {

    private final RequestCallback<Void> callback;

    public Dispatcher(RequestCallback<Void> callback) {
        this.callback = callback;
    }

    public void reply(int code) {
        if (code == 200) {
            callback.onSuccess(null);
        } else {
            callback.onFailed(code);
        }
    }
}
