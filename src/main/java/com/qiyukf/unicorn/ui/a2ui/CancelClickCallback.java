package com.qiyukf.unicorn.ui.a2ui;

import android.widget.TextView;

import com.qiyukf.ActionDataSource;

import java.util.List;

/**
 * Opens the range picker with the flag set to false. ApplyClickCallback passes the same arguments
 * with the flag true.
 */
final class CancelClickCallback implements A2uiCardView.TextViewBinder {

    final A2uiCardView cardView;
    final ActionDataSource session;
    final String key;
    final List items;
    final TextView[] textViews;
    final String hint;
    final String label;

    CancelClickCallback(A2uiCardView cardView, ActionDataSource session, String key, List items, TextView[] textViews, String hint, String label) {
        this.cardView = cardView;
        this.session = session;
        this.key = key;
        this.items = items;
        this.textViews = textViews;
        this.hint = hint;
        this.label = label;
    }

    @Override
    public final void applyTo(TextView view) {
        A2uiCardView.openRangePicker(this.cardView, this.session, this.key, this.items, this.textViews, false, this.hint, this.label);
    }
}
