/*
 * A binder that, when applied, opens the card's range picker with the boolean argument set to
 * false, passing on the captured keys, both TextViews and both hints. ApplyClickCallback matches
 * it except that it passes true.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.widget.TextView;

import com.qiyukf.ActionDataSource;

import java.util.List;

final class CancelClickCallback implements A2uiCardView.TextViewBinder {

    final A2uiCardView cardView;
    final ActionDataSource props;
    final String key;
    final List keys;
    final TextView[] textViews;
    final String startHint;
    final String endHint;

    CancelClickCallback(A2uiCardView cardView, ActionDataSource props, String key, List keys, TextView[] textViews, String startHint, String endHint) {
        this.cardView = cardView;
        this.props = props;
        this.key = key;
        this.keys = keys;
        this.textViews = textViews;
        this.startHint = startHint;
        this.endHint = endHint;
    }

    @Override
    public final void applyTo(TextView view) {
        // The view argument is not used. Every input comes from values captured at construction.
        A2uiCardView.openRangePicker(this.cardView, this.props, this.key, this.keys, this.textViews, false, this.startHint, this.endHint);
    }
}
