// Stand-in for the Honor push SDK's client (com.hihonor.push.sdk, served only by the vendor's own
// repository) and the device behind it: Honor push is supported on an Honor-made device.
package com.hihonor.push.sdk;

import android.content.Context;
import android.os.Build;

public final class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
