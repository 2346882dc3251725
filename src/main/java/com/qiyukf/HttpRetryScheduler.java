/*
 * A singleton that resolves a base URL's host to one IP address and gives that address, or the
 * failure, to a callback that then sends the request.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.RequestCallback;

import java.net.InetAddress;
import java.net.URL;

/**
 * The IP fallback: resolves the host of a base URL and hands its IP to the callback, which sends
 * the request to that IP.
 */
public final class HttpRetryScheduler {

    private static final HttpRetryScheduler INSTANCE = new HttpRetryScheduler();

    private HttpRetryScheduler() {
    }

    public static HttpRetryScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(String baseUrl, RequestCallback ipCallback) {
        String ip;
        try {
            // Resolution runs on the calling thread. A malformed URL or an unknown host goes to
            // onException and returns early, so only one of the two callback methods runs, once.
            ip = InetAddress.getByName(new URL(baseUrl).getHost()).getHostAddress();
        } catch (Exception e) {
            ipCallback.onException(e);
            return;
        }
        ipCallback.onSuccess(ip);
    }
}
