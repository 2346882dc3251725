/*
 * Both strings are final, set once in the constructor, and returned as given.
 */
package com.qiyukf;

/** One choice of a select, checkbox or radio field: the label shown and the value stored. */
public final class SelectOption {

    private final String label;
    private final String value;

    public SelectOption(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
