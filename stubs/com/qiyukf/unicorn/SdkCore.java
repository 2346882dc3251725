// Stand-in for the embedded SDK's core accessor (com.qiyukf.unicorn.SdkCore, not served): the
// same state as UnicornCore.
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.api.YSFOptions;

public final class SdkCore {

    private SdkCore() {
    }

    public static String getAppKey() {
        return UnicornCore.getAppKey();
    }

    public static Context getContext() {
        return UnicornCore.getContext();
    }

    public static YSFOptions getOptions() {
        return UnicornCore.getOptions();
    }
}
