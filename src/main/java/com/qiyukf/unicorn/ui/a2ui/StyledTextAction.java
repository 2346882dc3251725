/*
 * Defers binding of a TextView by passing it, with the stored key, pattern and fallback, to the
 * card's bindStyled.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.widget.TextView;

final class StyledTextAction implements A2uiCardView.TextViewBinder {
    final A2uiCardView cardView;
    final String key;
    final String pattern;
    final String fallback;

    StyledTextAction(A2uiCardView cardView, String key, String pattern, String fallback) {
        this.cardView = cardView;
        this.key = key;
        this.pattern = pattern;
        this.fallback = fallback;
    }

    @Override
    public final void applyTo(TextView textView) {
        A2uiCardView.bindStyled(cardView, textView, key, pattern, fallback);
    }
}
