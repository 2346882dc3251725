/*
 * A callback for HttpRetryScheduler: given the resolved IP, it posts the JSON to the base URL plus
 * the path at that IP. It passes the reply body, or any failure, on to the wrapped callback.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.RequestCallback;

import java.io.IOException;

/** The IP fallback of a JSON post: sends the JSON to the resolved IP and reports to the callback. */
final class HttpPostJsonRetry implements RequestCallback {
    private final String url;
    private final String json;
    private final RequestCallback<String> callback;

    HttpPostJsonRetry(String url, String json, RequestCallback<String> callback) {
        this.url = url;
        this.json = json;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object ip) {
        try {
            // Runs on the thread that delivered the IP and blocks until the reply arrives; a
            // non-200 reply comes back as an IOException.
            callback.onSuccess(HttpUtils.request(YsfHttpClient.getBaseUrl() + url, (String) ip, "POST", true, json));
        } catch (IOException e) {
            callback.onException(e);
        }
    }

    @Override
    public void onFailed(int code) {
        callback.onFailed(code);
    }

    @Override
    public void onException(Throwable exception) {
        callback.onException(exception);
    }
}
