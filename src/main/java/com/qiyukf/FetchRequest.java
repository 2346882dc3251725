/*
 * Holds host names for an HTTP-DNS lookup; call setViewIds, then prepare, before getPath, which
 * gives null until then.
 */
package com.qiyukf;

import android.text.TextUtils;

import java.util.List;

/** A lookup of host names; prepare() makes the request's path from them. */
public final class FetchRequest {
    private List<String> viewIds;
    private String path;

    public void setViewIds(List<String> viewIds) {
        this.viewIds = viewIds;
    }

    public void prepare() {
        // The names are joined by commas: for example, the list [a, b] gives /d?host=a,b.
        path = "/d?host=" + TextUtils.join(",", viewIds);
    }

    String getPath() {
        return path;
    }
}
