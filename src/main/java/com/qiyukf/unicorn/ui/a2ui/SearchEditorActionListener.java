/*
 * Applies the typed query as the filter when the keyboard's search action or Enter is used, then
 * hides the keyboard.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qiyukf.KeyboardUtils;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final FieldSelectDialog dialog;

    SearchEditorActionListener(FieldSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isEnterKey = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        // Any other action or key is returned as unhandled.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && !isEnterKey) {
            return false;
        }
        // Enter arrives as a down event and an up event. The down event and canceled events are
        // consumed, and only a clean up event acts, so each press searches once.
        if (event != null && (event.getAction() != KeyEvent.ACTION_UP || event.isCanceled())) {
            return true;
        }
        this.dialog.state.text = this.dialog.searchInput.getText().toString();
        // Typed text becomes the filter only here. Ordinary typing updates state.text alone.
        this.dialog.state.filter = this.dialog.state.text;
        this.dialog.refreshFilter();
        KeyboardUtils.hideSoftInput(this.dialog.searchInput);
        return true;
    }
}
