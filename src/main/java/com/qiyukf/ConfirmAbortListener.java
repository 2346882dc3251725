/*
 * Handles the answer of a choice dialog shown over the work-sheet field dialog; any answer other
 * than 0 does nothing, so the field dialog stays open.
 */
package com.qiyukf;

import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

/** The answer to "drop the changes?": confirm (0) closes the field dialog. */
final class ConfirmAbortListener implements UnicornDialog.OnClickListener {

    final WorkSheetFieldDialog dialog;

    ConfirmAbortListener(WorkSheetFieldDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(int which) {
        if (which == 0) {
            dialog.dismiss();
        }
    }
}
