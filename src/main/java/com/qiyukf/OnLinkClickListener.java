/*
 * Receives the clicked link's URL and label, the message id and a context.
 */
package com.qiyukf;

import android.content.Context;

/**
 * Told when a link in a message is clicked.
 */
public interface OnLinkClickListener {
    void onLinkClick(Context context, String url, String label, long msgId);
}
