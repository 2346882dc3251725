/*
 * A clear handler for a pair of fields. It empties both stored values on the card and resets both
 * TextViews to their hints.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.widget.TextView;

final class ClearCallback implements A2uiCardView.ClearListener {

    final A2uiCardView cardView;
    final String primaryKey;
    final String secondaryKey;
    final TextView[] textViews;
    final String primaryHint;
    final String secondaryHint;

    ClearCallback(A2uiCardView cardView, String primaryKey, String secondaryKey, TextView[] textViews, String primaryHint, String secondaryHint) {
        this.cardView = cardView;
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.textViews = textViews;
        this.primaryHint = primaryHint;
        this.secondaryHint = secondaryHint;
    }

    @Override
    public final void clear() {
        // Disabled cards keep their values.
        if (this.cardView.disabled) {
            return;
        }
        // Values are emptied before the views are rebound, so the stored state and the shown text
        // agree. textViews needs at least two entries: index 0 for the primary key and index 1 for
        // the secondary key.
        A2uiCardView.setFieldValue(this.cardView, this.primaryKey, "");
        A2uiCardView.setFieldValue(this.cardView, this.secondaryKey, "");
        A2uiCardView.bindText(this.textViews[0], this.cardView, "", this.primaryHint);
        A2uiCardView.bindText(this.textViews[1], this.cardView, "", this.secondaryHint);
    }
}
