/*
 * Holds the shared logging helpers and the upload path. startUpload gets the bytes through the
 * overridable read and checks their size. It POSTs them raw to the helpdesk with the file's
 * details in the query, then takes the served URL from the JSON reply. Subclasses change only
 * which bytes are sent, by overriding read.
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the SDK's upload jobs, and the log they and the link write to.
 */
public class UploadBase {
    private static final String TAG = "Unicorn";

    public static void log(String msg) {
        AbsUnicornLog.i(TAG, msg);
    }

    public static void logError(String tag, String msg, Throwable e) {
        AbsUnicornLog.e(tag, msg, e);
    }

    /**
     * Posts the file, as the task reads it, to the helpdesk and gives the URL it is served at; null
     * when it can't be read, is larger than fileLimit or the helpdesk doesn't take it.
     */
    static String startUpload(UploadBase task, String appKey, String staffId, String filePath, int fileType, int fileLimit, int thumbLimit, boolean compress) {
        // Every exception lands in the one catch, including the IOExceptions thrown below, so
        // callers see only a URL or null.
        try {
            File file = new File(filePath);
            // thumbLimit and compress reach only read; the base read ignores them.
            byte[] data = task.read(file, thumbLimit, compress);
            // The check runs on the bytes read, so a subclass that shrinks them can bring a large
            // file under the limit. With fileLimit 1000, a 1001-byte result is refused before any
            // request.
            if (data.length > fileLimit) {
                log("upload " + filePath + " is over " + fileLimit + " bytes");
                return null;
            }
            Map<String, String> params = new HashMap<>();
            params.put("appKey", appKey);
            params.put("staffId", staffId);
            params.put("type", String.valueOf(fileType));
            params.put("name", file.getName());
            HttpURLConnection connection = HttpConnectionUtil.openConnection(
                    YsfHttpClient.buildUrl(YsfHttpClient.getBaseUrl(), "/webapi/user/upload", params), "POST");
            connection.addRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
            } finally {
                // The stream is closed before getResponseCode, which completes the request and
                // waits for the reply.
                HttpConnectionUtil.closeQuietly(out);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("invalid response code " + connection.getResponseCode());
            }
            JSONObject json = new JSONObject(HttpConnectionUtil.readString(connection.getInputStream()));
            // Success needs both HTTP 200 and a body code of 200. optInt gives 0 when the code is
            // missing, which counts as refused.
            if (json.optInt("code") != 200) {
                throw new IOException("upload refused, code " + json.optInt("code"));
            }
            return json.getJSONObject("result").getString("url");
        } catch (Exception e) {
            logError("UploadBase", "upload " + filePath + " failed", e);
            return null;
        }
    }

    /** The bytes to upload: the file as it is. */
    protected byte[] read(File file, int thumbLimit, boolean compress) throws IOException {
        // The buffer is sized from file.length(), and readFully throws EOFException if the file
        // yields fewer bytes.
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            HttpConnectionUtil.closeQuietly(in);
        }
        return data;
    }
}
