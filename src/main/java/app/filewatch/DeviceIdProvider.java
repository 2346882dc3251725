/*
 * Reads the Android id from the privacy values the app configured in the TBS SDK, instead of
 * asking the system.
 */
package app.filewatch;

import android.content.Context;

import com.tencent.smtt.sdk.TbsPrivacyAccess;

public class DeviceIdProvider {

    /** The Android id the app configured for the SDK, "" when none; never null. */
    public static String getDeviceId(Context context) {
        return TbsPrivacyAccess.getConfigurePrivacy(context, TbsPrivacyAccess.ConfigurablePrivacy.ANDROID_ID, "");
    }
}
