/*
 * Mutable paging state: page size and page count set from outside, a running counter, and lists of
 * names and tags that grow as values are added.
 */
package com.qiyukf;

import android.text.TextUtils;

import java.util.ArrayList;

public final class PageState {
    private int pageSize;
    private int pageCount;
    private ArrayList names = new ArrayList();
    private ArrayList tags = new ArrayList();
    private int count = 0;

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Null or empty names are dropped while duplicates are kept; addTag follows the same rule.
     */
    public final void addName(String name) {
        if (!TextUtils.isEmpty(name)) {
            this.names.add(name);
        }
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    public final void addTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            this.tags.add(tag);
        }
    }

    public final void increment() {
        ++this.count;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    /**
     * Returns the live list, so changes made by the caller show up in this state.
     */
    public final ArrayList getNames() {
        return this.names;
    }

    public final ArrayList getTags() {
        return this.tags;
    }
}
