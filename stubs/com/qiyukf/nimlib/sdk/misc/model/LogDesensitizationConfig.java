// Stand-in for the IM SDK's log desensitization settings (not served by any registry).
package com.qiyukf.nimlib.sdk.misc.model;

public class LogDesensitizationConfig {
    private final boolean hideDownloadUrl;

    public LogDesensitizationConfig(boolean hideDownloadUrl) {
        this.hideDownloadUrl = hideDownloadUrl;
    }

    /** Whether download URLs are encoded before they are logged. */
    public boolean isHideDownloadUrl() {
        return hideDownloadUrl;
    }
}
