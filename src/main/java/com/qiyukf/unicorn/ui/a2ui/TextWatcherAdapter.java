package com.qiyukf.unicorn.ui.a2ui;

import android.text.Editable;

final class TextWatcherAdapter extends A2uiCardView.TextWatcherBase {
    final A2uiCardView cardView;
    final String key;

    TextWatcherAdapter(A2uiCardView cardView, String str) {
        super(0);
        this.cardView = cardView;
        this.key = str;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Every edit stores the full current text under the key. A null editable is stored as an
        // empty string.
        String str2 = editable == null ? "" : editable.toString();
        A2uiCardView.putValue(cardView, key, str2);
    }
}
