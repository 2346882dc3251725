/*
 * Checks the flag files in the order of ServerEnvManager.flagCodes and returns the first match, so
 * that order decides when several exist.
 */
package com.qiyukf;

/** The helpdesk environment that ServerEnvManager's flag files pick. */
public final class ServerEnvironment {

    private ServerEnvironment() {
    }

    /** 1 test, 2 pre-release, 3 dev: the first flag file that exists; 0 (release) when none does. */
    public static int getEnvironment() {
        for (int code : ServerEnvManager.flagCodes) {
            if (ServerEnvManager.getFlagFile(code).exists()) {
                return code;
            }
        }
        return 0;
    }
}
