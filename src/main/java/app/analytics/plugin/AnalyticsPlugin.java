/*
 * Answers Flutter method-channel queries about the host app: its label, package name, a device id,
 * version, and a distribution channel read from manifest meta-data. onAttachedToEngine registers
 * this object as the handler on the buried_point_plugin channel, and onDetachedFromEngine
 * unregisters it. onMethodCall routes each listed method name to a getter wrapped by
 * replyWithResult, which turns a null result or an exception into a per-method default, so the
 * Dart side gets a success reply instead of an error. The getters share only the Context stored at
 * attach time.
 */
package app.analytics.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridanix.library.base.utils.BaseUtils;

import java.lang.reflect.Method;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 埋点插件
 */
public class AnalyticsPlugin implements
        FlutterPlugin,
        MethodChannel.MethodCallHandler {

    /**
     * Set in onAttachedToEngine; every instance getter reads it, so none of them may run before
     * attachment.
     */
    private Context context;
    private MethodChannel channel;

    private interface ResultSupplier<T> {
        T invoke();
    }

    /**
     * Every call ends in exactly one result.success: the supplier's value, or defaultValue if the
     * supplier returned null or threw an Exception. For example, getChannelId throwing
     * NumberFormatException replies 0.
     */
    private <T> void replyWithResult(ResultSupplier<T> supplier, MethodChannel.Result result, T defaultValue) {
        try {
            T value = supplier.invoke();
            if (value == null) {
                result.success(defaultValue);
            } else {
                result.success(value);
            }
        } catch (Exception e) {
            Log.e("AnalyticsPlugin", "catchMethod e:" + e);
            result.success(defaultValue);
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        this.context = flutterPluginBinding.getApplicationContext();
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "buried_point_plugin");
        channel.setMethodCallHandler(this);
    }

    @Nullable
    private String fetchAId(@NonNull Context context) {
        try {
            // Looked up by reflection as a public static getAId(Context) on BaseUtils; if the
            // method is absent, throws, or returns a non-String, the exception is printed and null
            // is returned.
            Method method = BaseUtils.class.getMethod("getAId", Context.class);
            return (String) method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "getAppName":
                replyWithResult(
                        this::getAppName,
                        result,
                        ""
                );
                break;
            case "getPackageName":
                replyWithResult(
                        this::getPackageName,
                        result,
                        ""
                );
                break;
            case "getDeviceId":
                replyWithResult(
                        this::getDeviceId,
                        result,
                        ""
                );
                break;
            case "getVersionName":
                replyWithResult(
                        AnalyticsPlugin::getVersionName,
                        result,
                        ""
                );
                break;
            case "getVersionCode":
                // Integer-valued calls use 0 as their default, so the reply keeps the same type
                // when the getter fails.
                replyWithResult(
                        AnalyticsPlugin::getVersionCode,
                        result,
                        0
                );
                break;
            case "getChannelName":
                replyWithResult(
                        this::getChannelName,
                        result,
                        ""
                );
                break;
            case "getChannelId":
                replyWithResult(
                        this::getChannelId,
                        result,
                        0
                );
                break;
            default:
                break;
        }
    }

    /**
     * Returns the manifest meta-data value for key as a string, or "0" when the package manager,
     * application info, meta-data bundle or key is missing. Non-string entries go through
     * toString, so an integer entry 123 yields "123".
     */
    private String readMetaData(@NonNull String key) {
        String value = "0";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return value;
            }
            // GET_META_DATA is required; without it info.metaData is not filled in.
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null == info){
                return value;
            }
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object res = metaData.get(key);
                if (res != null) {
                    value = res.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    private String getAppName() {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    private String getPackageName() {
        return context.getPackageName();
    }

    private String getDeviceId() {
        // Null and empty ids both become "", matching the default used for this call.
        String deviceId = fetchAId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return "";
    }

    private static String getVersionName() {
        return "1.1.1";
    }

    private static Integer getVersionCode() {
        return 111;
    }

    private String getChannelName() {
        return readMetaData("UMENG_CHANNEL");
    }

    /**
     * Parses the same key as getChannelName: a missing key gives "0" and so 0, while a non-numeric
     * value such as "store" makes parseInt throw, which replyWithResult turns into 0.
     */
    private Integer getChannelId() {
        return Integer.parseInt(readMetaData("UMENG_CHANNEL"));
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Stops channel calls from reaching this instance after the engine detaches.
        channel.setMethodCallHandler(null);
    }
}
