/*
 * Holds a key, a value and a priority as plain mutable fields, set and read through final
 * accessors with no checks.
 */
package com.qiyukf;

public final class ConfigEntry {

    private String key;

    private String value;

    /**
     * Starts at -1, which getPriority reports until setPriority is called.
     */
    private int priority = -1;

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }

    public final int getPriority() {
        return priority;
    }
}
