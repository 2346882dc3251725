// Stand-in for the IM SDK's callback (com.qiyukf.nimlib.sdk.RequestCallback, not served).
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
