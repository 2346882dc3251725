package com.qiyukf;

/** A helpdesk request that failed with a code, such as the IP fallback's. */
public class YsfHttpException extends Exception {

    private final int code;

    public YsfHttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
