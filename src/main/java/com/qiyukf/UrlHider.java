/*
 * Optionally hides a URL for logs by Base64-encoding its UTF-8 bytes and then swapping the case of
 * every letter in the result.
 */
package com.qiyukf;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.qiyukf.nimlib.sdk.misc.model.LogDesensitizationConfig;

import java.nio.charset.StandardCharsets;

public final class UrlHider {

    @Nullable
    public static String hideDownloadUrlIfNeeded(
            @Nullable String originUrl,
            @Nullable LogDesensitizationConfig config) {
        // A null config or a disabled flag returns the URL unchanged.
        if (config != null && config.isHideDownloadUrl()) {
            return encodeUrl(originUrl);
        }
        return originUrl;
    }

    @Nullable
    public static String encodeUrl(@Nullable String originUrl) {
        // Null and empty input are returned as they are.
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        // Base64.DEFAULT wraps lines, so the output can contain newlines. The loop leaves them
        // untouched, along with digits, +, / and =.
        String base64String = new String(Base64.encode(
                originUrl.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT), StandardCharsets.UTF_8);
        char[] srcCharArray = base64String.toCharArray();
        StringBuilder encodedUrl = new StringBuilder();
        // swap the case of every Base64 letter
        for (char c : srcCharArray) {
            // For example, the encoded text Ab9+ becomes aB9+.
            if (c >= 'A' && c <= 'Z') {
                c += 'a' - 'A';
            } else if (c >= 'a' && c <= 'z') {
                c += 'A' - 'a';
            }
            encodedUrl.append(c);
        }
        return encodedUrl.toString();
    }
}
