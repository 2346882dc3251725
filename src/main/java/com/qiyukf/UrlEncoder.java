/*
 * Wraps URLEncoder.encode with UTF-8 and turns its checked exception into an unchecked one. Spaces
 * become '+'.
 */
package com.qiyukf;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlEncoder {

    private UrlEncoder() {
    }

    /** UTF-8 form encoding; "" for null. */
    public static String encode(String text) {
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
