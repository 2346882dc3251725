/*
 * Only a holder for ServerEnvType; the private constructor prevents instances.
 */
package com.qiyukf;

public final class ServerConfig {

    private ServerConfig() {
    }

    /** Which helpdesk servers the SDK talks to: the test ones or the released ones. */
    public enum ServerEnvType {
        TEST, REL
    }
}
