/*
 * Static HTTP helper for the help desk service, built on HttpURLConnection. Each request builds
 * its address from getBaseUrl, which uses the configured unicornAddress.defaultUrl when present
 * and otherwise a fixed host chosen by ServerEnvironment. syncGet and pingGet throw
 * HttpRequestException wrapping any IOException, including a non-200 reply. getAsync, postAsync
 * and postJsonAsync connect within the call itself and report through RequestCallback. The static
 * fallbackEnabled flag links these three. Once an IOException occurs while no address is
 * configured, the flag is set. Every later call then hands its request to HttpRetryScheduler with
 * a retry callback instead of connecting directly.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.UnicornCore;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class YsfHttpClient {

    /**
     * Only ever set to true in this class and never cleared here, so once fallback starts it lasts
     * for the life of the process.
     */
    private static boolean fallbackEnabled;

    /**
     * 查询url
     */
    public static String syncGet(String url, HashMap params) throws HttpRequestException {
        // The params are sent in the query string; on success the response body is returned as a
        // string.
        url = buildUrl(getBaseUrl(), url, params);
        try {
            HttpURLConnection connection = HttpConnectionUtil.openConnection(url, "GET");
            connection.addRequestProperty("charset", "UTF-8");
            int responseCode = connection.getResponseCode();
            // A non-200 code is turned into an IOException, so the catch below wraps it like any
            // other network error.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                AbsUnicornLog.i("YsfHttpUtils", "query url failed= " + responseCode);
                connection.disconnect();
                throw new IOException("invalid response code");
            } else {
                return HttpConnectionUtil.readString(connection.getInputStream());
            }
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public static void postAsync(String url, Map<String, String> params, RequestCallback<String> callback) {
        // Once fallback is on, the request goes to HttpRetryScheduler with the base URL, and the
        // HttpIpCallback carries the original path, method and params.
        if (fallbackEnabled) {
            fallbackEnabled = true;
            HttpRetryScheduler.getInstance().schedule(getBaseUrl(), new HttpIpCallback(callback, url, "POST", params));
        } else {
            // Even for POST, params go into the query string through buildUrl and no request body
            // is written.
            String requestUrl = buildUrl(getBaseUrl(), url, params);
            try {
                HttpURLConnection connection = HttpConnectionUtil.openConnection(requestUrl, "POST");
                connection.addRequestProperty("charset", "UTF-8");
                int responseCode = connection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    AbsUnicornLog.i("YsfHttpUtils", "query url failed= " + responseCode);
                    connection.disconnect();
                    throw new IOException("invalid response code");
                } else {
                    callback.onSuccess(HttpConnectionUtil.readString(connection.getInputStream()));
                }
            } catch (IOException e) {
                // Fallback happens only when no address is configured. With a configured address,
                // the IOException goes straight to the callback, as does any other exception.
                if (isAddressMissing()) {
                    fallbackEnabled = true;
                    HttpRetryScheduler.getInstance().schedule(getBaseUrl(), new HttpIpCallback(callback, url, "POST", params));
                } else {
                    callback.onException(e);
                }
            } catch (Exception e) {
                callback.onException(e);
            }
        }
    }

    /**
     * Uses the caller's base URL and no params; success means no exception was thrown.
     */
    public static void pingGet(String baseUrl, String url) throws HttpRequestException {
        url = buildUrl(baseUrl, url, null);
        try {
            HttpURLConnection connection = HttpConnectionUtil.openConnection(url, "GET");
            connection.addRequestProperty("charset", "UTF-8");
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                AbsUnicornLog.i("YsfHttpUtils", "query url failed= " + responseCode);
                connection.disconnect();
                throw new IOException("invalid response code");
            } else {
                // The body is read only to finish the exchange; its content is discarded.
                HttpConnectionUtil.readString(connection.getInputStream());
            }
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    /**
     * 查询url
     */
    public static void getAsync(String url, Map<String, String> params, RequestCallback<String> callback) {
        // Same flow as postAsync, but with a GET connection and "GET" passed to the retry
        // callback.
        if (fallbackEnabled) {
            fallbackEnabled = true;
            HttpRetryScheduler.getInstance().schedule(getBaseUrl(), new HttpIpCallback(callback, url, "GET", params));
        } else {
            String requestUrl = buildUrl(getBaseUrl(), url, params);
            try {
                HttpURLConnection connection = HttpConnectionUtil.openConnection(requestUrl, "GET");
                connection.addRequestProperty("charset", "UTF-8");
                int responseCode = connection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    AbsUnicornLog.i("YsfHttpUtils", "query url failed= " + responseCode);
                    connection.disconnect();
                    throw new IOException("invalid response code");
                } else {
                    callback.onSuccess(HttpConnectionUtil.readString(connection.getInputStream()));
                }
            } catch (IOException e) {
                if (isAddressMissing()) {
                    fallbackEnabled = true;
                    HttpRetryScheduler.getInstance().schedule(getBaseUrl(), new HttpIpCallback(callback, url, "GET", params));
                } else {
                    callback.onException(e);
                }
            } catch (Exception e) {
                callback.onException(e);
            }
        }
    }

    /**
     * True when the options have no unicornAddress or its defaultUrl is null or empty; getBaseUrl
     * uses the same test.
     */
    public static boolean isAddressMissing() {
        return UnicornCore.getOptions().unicornAddress == null
                || TextUtils.isEmpty(UnicornCore.getOptions().unicornAddress.defaultUrl);
    }

    /**
     * 发送json post请求
     */
    public static void postJsonAsync(String url, String json, RequestCallback<String> callback) {
        if (fallbackEnabled) {
            fallbackEnabled = true;
            HttpRetryScheduler.getInstance().schedule(getBaseUrl(), new HttpPostJsonRetry(url, json, callback));
        } else {
            // The base and the path are joined by plain string concatenation, not PathUtil.concat,
            // so url must carry its own leading separator.
            String requestUrl = getBaseUrl() + url;
            AbsUnicornLog.i("YSFHttpClient", "http request url= " + requestUrl);
            try {
                HttpURLConnection connection = HttpConnectionUtil.openConnection(requestUrl, "POST");
                connection.addRequestProperty("charset", "UTF-8");
                connection.addRequestProperty("Content-Type", "application/json");
                // String.getBytes() with no argument encodes with the platform default charset,
                // although the header names UTF-8.
                byte[] jsonBytes = json.getBytes();
                OutputStream outputStream = connection.getOutputStream();
                DataOutputStream ds = new DataOutputStream(outputStream);
                try {
                    ds.write(jsonBytes);
                    outputStream.flush();
                } finally {
                    // Closing in finally releases the stream even if the write throws; the
                    // response code is read only after the body is sent.
                    HttpConnectionUtil.closeQuietly(ds);
                }
                int responseCode = connection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    AbsUnicornLog.i("YsfHttpUtils", "query url failed= " + responseCode);
                    connection.disconnect();
                    throw new IOException("invalid response code");
                } else {
                    callback.onSuccess(HttpConnectionUtil.readString(connection.getInputStream()));
                }
            } catch (IOException e) {
                if (isAddressMissing()) {
                    fallbackEnabled = true;
                    HttpRetryScheduler.getInstance().schedule(getBaseUrl(), new HttpPostJsonRetry(url, json, callback));
                } else {
                    callback.onException(e);
                }
            } catch (Exception e) {
                callback.onException(e);
            }
        }
    }

    public static String getBaseUrl() {
        boolean shouldUse = UnicornCore.getOptions().unicornAddress == null
                || TextUtils.isEmpty(UnicornCore.getOptions().unicornAddress.defaultUrl);
        if (shouldUse) {
            String baseUrl;
            // Modes 1, 2 and 3 select the staging, www and dev hosts. Any other value, such as 0,
            // falls back to the api host.
            int serverMode = ServerEnvironment.getEnvironment();
            if (serverMode == 1) {
                baseUrl = "https://staging.helpdesk.example";
            } else if (serverMode == 2) {
                baseUrl = "https://www.helpdesk.example";
            } else if (serverMode == 3) {
                baseUrl = "https://dev.helpdesk.example";
            } else {
                baseUrl = "https://api.helpdesk.example";
            }
            return baseUrl;
        } else {
            return UnicornCore.getOptions().unicornAddress.defaultUrl;
        }
    }

    /**
     * Entries with an empty key or value are dropped. Keys are appended as-is, and values are
     * URL-encoded with the platform default charset. Example: {a:"x y", b:""} gives
     * base/path?a=x+y. count counts only the appended entries, so the first kept pair gets "?". The
     * order of pairs follows the map's iteration order.
     */
    static String buildUrl(String baseUrl, String url, Map<String, String> params) {
        url = PathUtil.concat(baseUrl, url);

        if (params != null) {
            // 连接url中的参数
            int count = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // TextUtils.isEmpty treats both null and "" as empty, so such entries never reach
                // the URL.
                if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }

                // 第一次拼接用?连接，之后用 & 连接
                url = StringBuilderUtil.create(StringBuilderUtil.create(url).append(count == 0 ? "?" : "&").toString())
                        .append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue())).toString();
                count++;
            }
        }
        // The full URL is logged, query string included.
        AbsUnicornLog.i("YSFHttpClient", "http request url= " + url);
        return url;
    }

}
