/*
 * Selects the server environment from marker files next to the app's files directory.
 * setServerFlag removes all three flag files and creates the one for the chosen code, isTestServer
 * reads which one exists, and currentEnv caches that result as TEST or REL.
 */
package com.qiyukf;

import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 通过/data/data/包名/xxx文件是否存在，切换服务器环境
 */
public final class ServerEnvManager {
    static final int[] flagCodes = {1, 2, 3};
    /**
     * Computed at class load and again after each setServerFlag call; other changes to the files
     * are not picked up until then.
     */
    static ServerConfig.ServerEnvType currentEnv = isTestServer() ? ServerConfig.ServerEnvType.TEST : ServerConfig.ServerEnvType.REL;

    /**
     * @param code 0-外网正式版， 1-测试版服务器， 2-预发布服务器， 3-开发服务器
     */
    public static void setServerFlag(int code) {
        for (int flagCode : flagCodes) {
            if (getFlagFile(flagCode) != null) {
                getFlagFile(flagCode).delete();
            }
        }
        // Code 0 leaves no flag file, which isTestServer reads as the release environment.
        if (code != 0) {
            try {
                getFlagFile(code).createNewFile();
            } catch (IOException e) {
                Log.i("set DevServer is error", e.getMessage());
            }
        }
        currentEnv = isTestServer() ? ServerConfig.ServerEnvType.TEST : ServerConfig.ServerEnvType.REL;
    }

    public static boolean isTestServer() {
        try {
            // Codes are checked in order 1, 2, 3 and the first existing file decides: with both
            // pre_flag and dev_flag present, code 2 wins and the result is false.
            for (int flagCode : flagCodes) {
                if ((getFlagFile(flagCode) != null) && getFlagFile(flagCode).exists()) {
                    return flagCode == 1 || flagCode == 3;
                }
            }
        } catch (Exception e) {
            Log.e("serverEnv 方法调用失败", e.getMessage());
        }
        return false;
    }

    static File getFlagFile(int flagCode) {
        String flagName = null;
        if (flagCode == 1) {
            flagName = "test_flag";
        } else if (flagCode == 2) {
            flagName = "pre_flag";
        } else if (flagCode == 3) {
            flagName = "dev_flag";
        }
        if (null != flagName) {
            // Flag files sit in the parent of the files directory, named after the code.
            return new File(ContextHolder.getContext().getFilesDir().getParent() + "/" + flagName);
        } else {
            return null;
        }
    }

}
