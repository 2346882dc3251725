/*
 * Callback given the Context, the whole list of items and the index of the clicked one.
 */
package com.qiyukf;

import android.content.Context;

import java.util.List;

/**
 * Told when an item of a clickable list is clicked.
 */
public interface SpanClickListener {
    void onSpanClick(Context context, List<String> items, int position);
}
