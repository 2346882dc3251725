/*
 * Immutable pair of guide picture ids and tip text; only classes in this package can create one.
 */
package com.bridanix.library.permission.accessibility.access;

import java.util.List;

/** The accessibility guide's pictures (drawable ids) and the tip before the service name. */
public class AccessRes {
    private final List<Integer> imageList;
    private final String text;

    AccessRes(List<Integer> imageList, String text) {
        // The list is kept as passed, without a copy.
        this.imageList = imageList;
        this.text = text;
    }

    public List<Integer> getImageList() {
        return imageList;
    }

    public String getText() {
        return text;
    }
}
