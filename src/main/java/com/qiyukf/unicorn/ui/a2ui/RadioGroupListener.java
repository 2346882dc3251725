/*
 * Makes the RadioButtons directly inside one container behave as a single-choice group, and stores
 * the checked button's tag as the field value.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

final class RadioGroupListener implements CompoundButton.OnCheckedChangeListener {

    final A2uiCardView cardView;
    final ViewGroup container;
    final String valueKey;
    final boolean hasDependents;
    final boolean dependentValue;

    RadioGroupListener(A2uiCardView cardView, ViewGroup container, String valueKey, boolean hasDependents, boolean dependentValue) {
        this.cardView = cardView;
        this.container = container;
        this.valueKey = valueKey;
        this.hasDependents = hasDependents;
        this.dependentValue = dependentValue;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only the newly checked button acts here. Unchecking its siblings below may fire their
        // listeners with isChecked false, and this early return ignores those calls.
        if (!isChecked) {
            return;
        }
        // Unchecks every other RadioButton among the container's direct children. Other child
        // types are skipped, and radios nested deeper are not reached.
        for (int i = 0; i < this.container.getChildCount(); i++) {
            View child = this.container.getChildAt(i);
            if (child != button && (child instanceof RadioButton)) {
                ((RadioButton) child).setChecked(false);
            }
        }
        // The stored value comes from the button's tag. A button without a String tag still shows
        // as checked but leaves the stored value unchanged.
        if (button.getTag() instanceof String) {
            A2uiCardView.setFieldValue(this.cardView, this.valueKey, (String) button.getTag());
        }
        if (this.hasDependents) {
            // Dependents are refreshed from the whole container, not only from the button.
            A2uiCardView.updateGroupDependents(this.cardView, this.container, this.dependentValue);
        }
    }
}
