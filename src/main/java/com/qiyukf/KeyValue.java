/*
 * Pairs a string key with a string value; both are set once in the constructor and only read
 * afterwards.
 */
package com.qiyukf;

public final class KeyValue {

    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
