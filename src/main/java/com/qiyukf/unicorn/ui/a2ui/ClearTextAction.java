/*
 * Clears a text field on the card. Unless the card is disabled, it stores an empty value under key
 * and rebinds the first view with empty text and the default value.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.widget.TextView;

final class ClearTextAction implements A2uiCardView.ClearListener {
    final A2uiCardView cardView;
    final String key;
    final TextView[] views;
    final String defaultValue;

    @Override
    public final void clear() {
        if (cardView.disabled) {
            return;
        }
        A2uiCardView.setFieldValue(cardView, key, "");
        A2uiCardView.bindText(views[0], cardView, "", defaultValue);
    }

    ClearTextAction(A2uiCardView cardView, String key, TextView[] views, String defaultValue) {
        this.cardView = cardView;
        this.key = key;
        this.views = views;
        this.defaultValue = defaultValue;
    }
}
