/*
 * Empties the search box. The empty text then reaches SearchTextWatcher, which resets the filter
 * and hides this button.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.view.View;

final class SearchClearListener implements View.OnClickListener {

    final FieldSelectDialog dialog;

    SearchClearListener(FieldSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.searchInput.setText("");
    }
}
