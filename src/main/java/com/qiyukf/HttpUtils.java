/*
 * Sends one HTTP request straight to a given IP while keeping the URL's host name for the Host
 * header and for the HTTPS name check. It returns the body of a 200 reply.
 */
package com.qiyukf;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * Sends the request to ip in place of the url's host, which still goes in the Host header and
     * is the name the server's certificate is checked against. Gives the body of an HTTP 200.
     */
    public static String request(String url, String ip, String method, boolean json, String body) throws IOException {
        URL target = new URL(url);
        String host = target.getHost();
        HttpURLConnection connection = HttpConnectionUtil.openConnection(
                new URL(target.getProtocol(), ip, target.getPort(), target.getFile()).toString(), method);
        connection.setRequestProperty("Host", host);
        connection.addRequestProperty("charset", "UTF-8");
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setHostnameVerifier(
                    (name, session) -> HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session));
        }
        if (json) {
            connection.addRequestProperty("Content-Type", "application/json");
        }
        if (body != null) {
            OutputStream out = connection.getOutputStream();
            try {
                // The body goes out as UTF-8 bytes, and the stream is closed before the reply is
                // read.
                out.write(body.getBytes("UTF-8"));
            } finally {
                HttpConnectionUtil.closeQuietly(out);
            }
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            // Any other code, 201 or 204 included, becomes an IOException that carries the code.
            throw new IOException("invalid response code " + code);
        }
        return HttpConnectionUtil.readString(connection.getInputStream());
    }
}
