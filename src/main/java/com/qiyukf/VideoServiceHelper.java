/*
 * Reaches an optional VideoService through reflection, so this class still loads and works when
 * the module providing it is absent. The service is looked up once and cached. Every public method
 * then calls the matching VideoService method by reflection. When the service is missing or the
 * call throws, it falls back to 0, false or doing nothing.
 */
package com.qiyukf;

import android.content.Context;

import com.qiyukf.basemodule.interfaces.VideoService;
import com.qiyukf.module.log.base.AbsUnicornLog;

import java.lang.reflect.Method;

import org.json.JSONObject;

public final class VideoServiceHelper {
    /**
     * Null means the lookup has not run yet; TRUE or FALSE records its outcome so it is not
     * repeated.
     */
    private static Boolean serviceLoaded;
    private static Object videoService;

    private static Object getVideoService() {
        if (serviceLoaded == null) {
            try {
                Class<?> helperClass = Class.forName("com.qiyukf.basemodule.ServiceHelper");
                Method getService = helperClass.getMethod("getService", Class.class);
                // getService is invoked as a static method, hence the null receiver.
                videoService = getService.invoke(null, VideoService.class);
                serviceLoaded = true;
            } catch (Throwable ignored) {
                // base module 不可用
                serviceLoaded = false;
                AbsUnicornLog.i("VideoServiceHelper", "base module not available, video features disabled.");
            }
        }
        // If getService itself returned null, the lookup counts as loaded but null is still
        // returned, so isVideoAvailable() reports false.
        return serviceLoaded == Boolean.TRUE ? videoService : null;
    }

    public static boolean isVideoAvailable() {
        return getVideoService() != null;
    }

    public static int getVideoVersion() {
        Object instance = getVideoService();
        if (instance == null) {
            AbsUnicornLog.i("VideoServiceHelper", "getVideoVersion Video service is not available");
            return 0;
        }

        try {
            // The method is looked up on the VideoService type and invoked on the instance; a
            // result that is not an Integer, including null, is logged and yields 0.
            Method method = VideoService.class.getMethod("getVideoVersion");
            Object result = method.invoke(instance);
            if (result instanceof Integer) {
                return (Integer) result;
            }
            AbsUnicornLog.e("VideoServiceHelper", "getVideoVersion returned unexpected type: " + (result != null ? result.getClass().getName() : "null"));
        } catch (Throwable e) {
            AbsUnicornLog.e("VideoServiceHelper", "getVideoVersion failed", e);
        }

        return 0;
    }

    public static void sendCmd(int code, String cmd) {
        Object instance = getVideoService();
        if (instance == null) {
            return;
        }

        try {
            // The int code is boxed for the reflective call; failures are only logged, so callers
            // get no signal.
            Method method = VideoService.class.getMethod("receiveCmd", int.class, String.class);
            method.invoke(instance, code, cmd);
        } catch (Throwable e) {
            AbsUnicornLog.e("VideoServiceHelper", "invokeVideoCmd failed, cmd=" + code, e);
        }
    }

    public static void openAnswerAndDialing(Context context, JSONObject info) {
        // A null context returns before the service lookup runs.
        if (context == null) {
            return;
        }

        Object instance = getVideoService();
        if (instance == null) {
            return;
        }

        try {
            Method method = VideoService.class.getMethod("openAnswerAndDialing", Context.class, JSONObject.class);
            method.invoke(instance, context, info);
        } catch (Throwable e) {
            AbsUnicornLog.e("VideoServiceHelper", "openAnswerAndDialing failed", e);
        }
    }

    public static boolean isSupportVideo(Context context, String callee, String calleeAc, int callType, String callerId) {
        Object instance = getVideoService();
        if (instance == null) {
            AbsUnicornLog.i("VideoServiceHelper", "isSupportVideo Video service is not available");
            return false;
        }

        try {
            Method method = VideoService.class.getMethod("isSupportVideo", Context.class, String.class, String.class, int.class, String.class);
            Object result = method.invoke(instance, context, callee, calleeAc, callType, callerId);
            // Null or non-Boolean results count as false.
            return result instanceof Boolean && (boolean) result;
        } catch (Throwable e) {
            AbsUnicornLog.e("VideoServiceHelper", "isSupportVideo failed", e);
        }

        return false;
    }
}
