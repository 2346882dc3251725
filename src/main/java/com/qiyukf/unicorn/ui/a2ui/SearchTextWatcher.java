/*
 * Keeps state.text matched to the search box and shows the clear button only while the box holds
 * text.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

final class SearchTextWatcher implements TextWatcher {

    final FieldSelectDialog dialog;
    final ImageView clearButton;

    SearchTextWatcher(FieldSelectDialog dialog, ImageView clearButton) {
        this.dialog = dialog;
        this.clearButton = clearButton;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.dialog.state.text = s.toString();
        this.clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        // Emptying the box resets the filter at once and lists all options again. A non-empty edit
        // waits for a search action.
        if (s.length() == 0) {
            this.dialog.state.filter = "";
            this.dialog.refreshFilter();
        }
    }
}
