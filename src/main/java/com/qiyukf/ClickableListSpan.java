/*
 * A ClickableSpan that draws in the paint's link color without underline. On a tap it passes the
 * context, the item list and the position given at construction to the SpanClickListener. Taps
 * before setListener is called do nothing.
 */
package com.qiyukf;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Click event handling
 */
public final class ClickableListSpan extends ClickableSpan {

    private List<String> items;

    private int position;
    private Context context;
    private SpanClickListener listener;

    public ClickableListSpan(Context context, ArrayList items, int position) {
        this.context = context;
        // The list reference is kept, not copied, so later changes to it are seen by the listener.
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onSpanClick(context, items, position);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false); // 去掉下划线
    }

    public void setListener(SpanClickListener listener) {
        this.listener = listener;
    }
}
