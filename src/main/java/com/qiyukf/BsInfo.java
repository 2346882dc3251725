/*
 * Holds one business-info string, set at construction and never changed.
 */
package com.qiyukf;

/**
 * The business info that comes with a message key.
 */
public final class BsInfo {
    private final String info;

    public BsInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
