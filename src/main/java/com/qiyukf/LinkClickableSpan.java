/*
 * Link span in text that, when tapped, passes its context, url, label and a message id to an
 * optional listener. When theming is on, it recolors itself from the theme.
 */
package com.qiyukf;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public final class LinkClickableSpan extends ClickableSpan {

    private Context context;
    private String url;
    private OnLinkClickListener listener;
    private String label;
    private int linkColor;

    public LinkClickableSpan(Context context, String url, String label) {
        this.context = context;
        this.url = url;
        this.label = label;
        if (ThemeManager.getInstance().isThemeEnabled()) {
            // Parsed once here; Color.parseColor throws IllegalArgumentException for a string it
            // cannot read.
            linkColor = Color.parseColor(ThemeManager.getInstance().getThemeConfig().getColorConfig().getLinkColor());
        }
    }

    @Override
    public final void onClick(View widget) {
        if (listener != null) {
            // Stays 0 unless the tapped view's tag is a Long.
            long msgId = 0;
            Object tag = widget.getTag();
            if (tag instanceof Long) {
                msgId = (Long) tag;
            }
            listener.onLinkClick(context, url, label, msgId);
        }
    }

    @Override
    public final void updateDrawState(@NonNull TextPaint ds) {
        // super sets the paint's link color and underline; only the color is replaced when theming
        // is on.
        super.updateDrawState(ds);
        if (ThemeManager.getInstance().isThemeEnabled()) {
            ds.setColor(linkColor);
        }
    }

    public final void setListener(OnLinkClickListener listener) {
        this.listener = listener;
    }
}
