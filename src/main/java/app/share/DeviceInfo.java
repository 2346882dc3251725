package app.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;

public class DeviceInfo {

    /** The channel from the manifest's UMENG_CHANNEL meta-data, null when it has none. */
    public static String getChannelNo(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get("UMENG_CHANNEL");
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device's description as JSON text. */
    public static String getDeviceNumber(Context context) {
        JSONObject obj = new JSONObject();
        obj.put("androidId", getDeviceId(context));
        obj.put("brand", Build.BRAND);
        obj.put("model", Build.MODEL);
        obj.put("osVersion", Build.VERSION.RELEASE);
        return obj.toJSONString();
    }
}
