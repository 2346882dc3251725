// Stand-in for the embedded SDK's options (com.qiyukf.unicorn.api.YSFOptions, not served): the
// options that the project reads.
package com.qiyukf.unicorn.api;

import android.util.DisplayMetrics;

import com.qiyukf.unicorn.api.event.SDKEvents;

public class YSFOptions {

    /** Where the helpdesk is; defaultUrl, when set, is its base URL. */
    public static class UnicornAddress {
        public String defaultUrl;
    }

    public UnicornAddress unicornAddress;
    public boolean isUseSAF;
    public DisplayMetrics screenDisplayMetrics;
    public long templateId;
    /** The host's handlers for SDK events (such as permission requests); null when it has none. */
    public SDKEvents sdkEvents;
}
