/*
 * Copies an edited field's text into the card's field value under key after every change.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.text.Editable;

final class TextWatcherAdapter extends A2uiCardView.TextWatcherBase {
    final A2uiCardView cardView;
    final String key;

    TextWatcherAdapter(A2uiCardView cardView, String key) {
        this.cardView = cardView;
        this.key = key;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // A null editable is stored as an empty string.
        String text = editable == null ? "" : editable.toString();
        A2uiCardView.setFieldValue(cardView, key, text);
    }
}
