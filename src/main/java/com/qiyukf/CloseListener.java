/*
 * Holds the field dialog it was made for and calls dismiss on it when the view it is set on is
 * clicked.
 */
package com.qiyukf;

import android.view.View;

/** The field dialog's close button: closes it with no choice. */
final class CloseListener implements View.OnClickListener {

    final WorkSheetFieldDialog dialog;

    CloseListener(WorkSheetFieldDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
