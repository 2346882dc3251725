/*
 * Reads the IMSI from the privacy values the app configured in the TBS SDK, falling back to "".
 */
package app.filewatch;

import android.content.Context;

import com.tencent.smtt.sdk.TbsPrivacyAccess;

public class DeviceInfoUtil {

    /** The IMSI the app configured for the SDK, "" when none. */
    public static String getImsi(Context context) {
        return TbsPrivacyAccess.getConfigurePrivacy(context, TbsPrivacyAccess.ConfigurablePrivacy.IMSI, "");
    }
}
