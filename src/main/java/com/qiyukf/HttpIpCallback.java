/*
 * Runs an HTTP request against an IP address delivered to this callback, and relays the outcome to
 * a wrapped callback. On success it builds the URL from the base URL, the url path and params,
 * calls HttpUtils.request with that IP and method, and passes the response string on. An
 * IOException from the request goes to onException instead. A lookup exception is reported as
 * YsfHttpException with code 404, and a lookup failure keeps its own code.
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;

import java.io.IOException;
import java.util.Map;

final class HttpIpCallback implements RequestCallback {
    final String url;
    final Map params;
    final String method;
    final RequestCallback callback;

    public final void onSuccess(Object param) {
        String ip = (String) param;
        try {
            AbsUnicornLog.e("YSFHttpClient", "http request use ip= " + ip);
            String ipUrl = YsfHttpClient.buildUrl(YsfHttpClient.getBaseUrl(), url, params);
            String result = HttpUtils.request(ipUrl, ip, method, false, null);
            this.callback.onSuccess(result);
        } catch (IOException e) {
            this.callback.onException(e);
        }
    }

    public final void onException(Throwable error) {
        AbsUnicornLog.e("YSFHttpClient", "http request use ip exception= " + error.getMessage());
        this.callback.onException(new YsfHttpException(404, "ip get is exception" + url));
    }

    public final void onFailed(int code) {
        this.callback.onException(new YsfHttpException(code, "ip get is failed" + url));
    }

    HttpIpCallback(RequestCallback callback, String url, String method, Map params) {
        this.url = url;
        this.params = params;
        this.method = method;
        this.callback = callback;
    }
}
