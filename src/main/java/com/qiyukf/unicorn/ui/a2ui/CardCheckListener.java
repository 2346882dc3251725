/*
 * A checkbox listener that hands one option's value to the card's toggle for a field key and, when
 * the option has dependents, refreshes them.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.widget.CompoundButton;

import com.qiyukf.SelectOption;

final class CardCheckListener implements CompoundButton.OnCheckedChangeListener {

    final A2uiCardView cardView;
    final String key;
    final SelectOption fieldSource;
    final boolean hasDependents;
    final boolean dependentValue;

    CardCheckListener(A2uiCardView cardView, String key, SelectOption fieldSource, boolean hasDependents, boolean dependentValue) {
        this.cardView = cardView;
        this.key = key;
        this.fieldSource = fieldSource;
        this.hasDependents = hasDependents;
        this.dependentValue = dependentValue;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // isChecked is not read: every change, checked or unchecked, passes the same option value
        // to toggleFieldValue.
        A2uiCardView.toggleFieldValue(this.cardView, this.key, this.fieldSource.getValue());
        if (this.hasDependents) {
            // dependentValue is fixed at construction and does not follow isChecked.
            A2uiCardView.updateDependents(this.cardView, button, this.dependentValue);
        }
    }
}
