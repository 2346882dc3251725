/*
 * Answers the three readiness checks that BasePushPlatform defines for the Honor push channel.
 * They test whether the device supports Honor push, whether the manifest declares the messaging
 * service for this app, and whether the Honor SDK classes can be loaded.
 */
package com.qiyukf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.hihonor.push.sdk.HonorPushClient;
import com.qiyukf.nimlib.mixpush.platforms.BasePushPlatform;

/**
 * 荣耀推送平台推送接口
 */
public final class HonorPushPlatform extends BasePushPlatform {

    @Override
    protected final boolean isFrameWorkSupport(Context context) {
        boolean support;
        try {
            support = HonorPushClient.getInstance().checkSupportHonorPush(context);
        } catch (Throwable t) {
            LogUtil.logPush("Honor isFrameWorkSupport error = " + t.getMessage());
            support = false;
        }
        return support;
    }

    @Override
    protected final boolean isManifestConfig(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();

            // Restricting the intent to this app's package means only services this app declares
            // for the messaging action are checked.
            Intent intent = new Intent("com.hihonor.push.action.MESSAGING_EVENT");
            intent.setPackage(packageName);
            ManifestChecker.checkService(pm, intent, "com.qiyukf.nimlib.mixpush.honor.HonorPushService");
            return true;
        } catch (ManifestConfigException e) {
            LogUtil.logPush("HW android manifest miss push config " + e.getMessage());
            return false;
        }
    }

    @Override
    protected final boolean isPushSDKFinder() {
        try {
            // Loading the class by name probes for the SDK; if it is absent, the catch reports
            // false.
            Class.forName("com.hihonor.push.sdk.HonorMessageService");
            LogUtil.logPush("Honor push sdk find");
            return true;
        } catch (Throwable e) {
            LogUtil.logPush("Honor push sdk not find");
            return false;
        }
    }

    public HonorPushPlatform(int type) {
        super(type);
    }
}
