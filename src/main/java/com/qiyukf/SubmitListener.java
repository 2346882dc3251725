/*
 * On OK, checks whether the dialog's first item is among the selected ones. If it is, an empty
 * string is reported; otherwise the joined selection is reported through notifySelected.
 */
package com.qiyukf;

import android.view.View;

/** A multiple-choice dialog's OK: the checked options in list order, or no value with "none". */
final class SubmitListener implements View.OnClickListener {

    final WorkSheetFieldDialog dialog;

    SubmitListener(WorkSheetFieldDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        boolean none = dialog.selectedItems.contains(dialog.items.get(0));
        WorkSheetFieldDialog.notifySelected(dialog, none ? "" : WorkSheetFieldDialog.joinSelected(dialog));
    }
}
