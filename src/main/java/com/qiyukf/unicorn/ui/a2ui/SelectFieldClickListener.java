/*
 * Holds a select field's card, key, display view, options, placeholder and single- or multi-select
 * mode for a picker dialog to write back to. Each newly opened dialog gets a ResultHandler stamped
 * with a fresh token from a counter the card shares.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.widget.TextView;

import java.util.List;

/** The select field a picker dialog writes back to. */
final class SelectFieldClickListener {

    final A2uiCardView cardView;
    final String key;
    final TextView displayView;
    final List options;
    final String placeholder;
    final boolean multiSelect;

    SelectFieldClickListener(A2uiCardView cardView, String key, TextView displayView, List options, String placeholder, boolean multiSelect) {
        this.cardView = cardView;
        this.key = key;
        this.displayView = displayView;
        this.options = options;
        this.placeholder = placeholder;
        this.multiSelect = multiSelect;
    }

    /** A handler for a newly opened dialog; it makes the dialogs opened before it stale. */
    ResultHandler newHandler() {
        // Pre-incrementing the card's pendingSelect gives each handler a token higher than any
        // earlier one. A counter at 3 yields token 4 and is left at 4.
        return new ResultHandler(++cardView.pendingSelect, this);
    }

    /**
     * Pairs the token issued at opening time with the field it answers for.
     */
    static final class ResultHandler implements FieldSelectDialog.ResultListener {
        final int token;
        final SelectFieldClickListener owner;

        ResultHandler(int token, SelectFieldClickListener owner) {
            this.token = token;
            this.owner = owner;
        }
    }
}
