/*
 * Opens HttpURLConnections with the SDK's fixed timeouts and no caching, and reads a response
 * stream fully into a UTF-8 string, closing it however the read ends.
 */
package com.qiyukf;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Opens the SDK's HTTP connections and reads their answers. */
public final class HttpConnectionUtil {

    private HttpConnectionUtil() {
    }

    /** A POST connection is ready for a body to be written. */
    public static HttpURLConnection openConnection(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Allows 10 s to connect and 20 s per read; past these the calls throw
        // SocketTimeoutException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setUseCaches(false);
        connection.setRequestMethod(method);
        // Output is turned on only for POST.
        connection.setDoOutput("POST".equals(method));
        return connection;
    }

    /** Reads the stream to its end as UTF-8 and closes it. */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until read returns -1.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding happens once at the end, so a character split across two chunks still
            // decodes whole.
            return out.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignore) {
        }
    }
}
