// Stand-in for the embedded SDK's core (com.qiyukf.unicorn.UnicornCore, not served): holds what
// init hands it and the listeners that the SDK's callbacks read.
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.UnicornListeners;
import com.qiyukf.unicorn.api.YSFOptions;

public final class UnicornCore {

    private static final UnicornCore INSTANCE = new UnicornCore();
    private static Context context;
    private static String appKey;
    private static YSFOptions options;

    private UnicornListeners.EvaluationListener evaluationListener;
    private UnicornListeners.RobotEvaluationListener robotEvaluationListener;

    public static void init(Context context, String appKey, YSFOptions options) {
        UnicornCore.context = context.getApplicationContext();
        UnicornCore.appKey = appKey;
        UnicornCore.options = options == null ? new YSFOptions() : options;
    }

    public static UnicornCore getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static YSFOptions getOptions() {
        return options;
    }

    /** The SDK's folder under the app's data dir. */
    public static String getStorageDirName() {
        return "unicorn";
    }

    public UnicornListeners.EvaluationListener getEvaluationListener() {
        return evaluationListener;
    }

    public void setEvaluationListener(UnicornListeners.EvaluationListener listener) {
        this.evaluationListener = listener;
    }

    public UnicornListeners.RobotEvaluationListener getRobotEvaluationListener() {
        return robotEvaluationListener;
    }

    public void setRobotEvaluationListener(UnicornListeners.RobotEvaluationListener listener) {
        this.robotEvaluationListener = listener;
    }
}
