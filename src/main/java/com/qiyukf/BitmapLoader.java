/*
 * Runs on TaskExecutor: opens the URL, accepts only a 200 reply, decodes the body and gives the
 * bitmap to the listener. Any failure along the way is reported through onLoadFailed.
 */
package com.qiyukf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qiyukf.unicorn.api.ImageLoaderListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches and decodes an image off the main thread; the listener is called on that thread. */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    public static void load(String url, ImageLoaderListener listener) {
        TaskExecutor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("image " + url + " answered " + connection.getResponseCode());
                }
                Bitmap bitmap;
                try (InputStream in = connection.getInputStream()) {
                    // decodeStream gives null for data it can't decode, which is turned into a
                    // failure below.
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap == null) {
                    throw new IOException("image " + url + " can't be decoded");
                }
                listener.onLoadComplete(bitmap);
            } catch (Exception e) {
                // Catches any Exception, so a malformed URL or a runtime error also ends in
                // onLoadFailed.
                listener.onLoadFailed(e);
            }
        });
    }
}
