/*
 * Checks that UrlHider masks a download url only when a LogDesensitizationConfig asks for it, and
 * pins encodeUrl's output for small inputs.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.qiyukf.nimlib.sdk.misc.model.LogDesensitizationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlHiderTest {

    @Test
    public void hidesDownloadUrlOnlyWhenConfigSays() {
        String url = "https://files.test/download?id=7";
        String hidden = UrlHider.hideDownloadUrlIfNeeded(url, new LogDesensitizationConfig(true));
        assertNotEquals(url, hidden);
        // The masked url is exactly what encodeUrl gives for it.
        assertEquals(UrlHider.encodeUrl(url), hidden);
        assertEquals(url, UrlHider.hideDownloadUrlIfNeeded(url, new LogDesensitizationConfig(false)));
        // A null config counts as a request not to hide.
        assertEquals(url, UrlHider.hideDownloadUrlIfNeeded(url, null));
    }

    @Test
    public void encodeSwapsCaseOfBase64() {
        // The expected text ends with a newline, so encodeUrl's output keeps a trailing line
        // break; null and empty input pass through unchanged.
        assertEquals("ywjJ\n", UrlHider.encodeUrl("abc"));
        assertNull(UrlHider.encodeUrl(null));
        assertEquals("", UrlHider.encodeUrl(""));
    }
}
