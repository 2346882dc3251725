/*
 * Holds the result of an asynchronous request, which can be set only once. Whichever of
 * setResultCode and setResult comes first wins, and later calls are ignored.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.util.api.RequestResult;

/**
 * 异步请求的回调类<br>
 * 当请求执行完成的时候，可以从回调类中获取结果
 */
public final class RequestFuture<T> {

    private RequestCallback callback;
    private RequestResult<T> result;
    private boolean done = false;

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置结果码(不会回调设置的回调对象)
     *
     * @param code 请求结果
     */
    public void setResultCode(final int code) {
        if (result != null) {
            // 仅允许设置一次结果
            return;
        }
        result = new RequestResult<>(code);
    }

    /**
     * 设置请求结果并通知回调
     */
    final void setResult(int code, final T data, final Throwable tr) {
        if (result != null) {
            // 仅允许设置一次结果
            return;
        }
        result = new RequestResult<>(code, data, tr);
        // Only this path marks the future done and notifies the callback. After an earlier
        // setResultCode, isDone stays false and the callback is never called. A callback set after
        // this point is not called either.
        done = true;
        if (callback != null) {
            callback.onComplete();
        }
    }

    public RequestResult<T> getResult() {
        return result;
    }

    public boolean isDone() {
        return done;
    }
}
