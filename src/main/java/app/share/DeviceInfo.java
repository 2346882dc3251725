/*
 * Gathers the device values the share code uses: the install channel, the Android id, and a JSON
 * summary of the device.
 */
package app.share;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.utils.BaseUtils;

public class DeviceInfo {

    public static String getChannelNo(Context context) {
        return BaseUtils.getChannel(context);
    }

    public static String getDeviceId(Context context) {
        return BaseUtils.getAId(context);
    }

    /** The device's description as JSON text. */
    public static String getDeviceNumber(Context context) {
        // Builds one JSON object with the keys androidId, brand, model and osVersion; androidId is
        // "" when the device has none.
        JSONObject obj = new JSONObject();
        obj.put("androidId", getDeviceId(context));
        obj.put("brand", Build.BRAND);
        obj.put("model", Build.MODEL);
        obj.put("osVersion", Build.VERSION.RELEASE);
        return obj.toJSONString();
    }
}
