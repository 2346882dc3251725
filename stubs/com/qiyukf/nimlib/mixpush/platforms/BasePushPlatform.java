// Stand-in for the IM SDK's push platform base (com.qiyukf.nimlib, not served): a vendor's push
// can run when its SDK is there, the device supports it and the app's manifest declares its service.
package com.qiyukf.nimlib.mixpush.platforms;

import android.content.Context;

public abstract class BasePushPlatform {
    /** The platform's push type; the checks below are all the stand-in needs. */
    public BasePushPlatform(int type) {
    }

    public final boolean isAvailable(Context context) {
        return isPushSDKFinder() && isFrameWorkSupport(context) && isManifestConfig(context);
    }

    protected abstract boolean isFrameWorkSupport(Context context);

    protected abstract boolean isManifestConfig(Context context);

    protected abstract boolean isPushSDKFinder();
}
