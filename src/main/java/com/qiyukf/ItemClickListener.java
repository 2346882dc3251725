/*
 * Handles taps in a WorkSheetFieldDialog's option list. A single-choice field reports the choice
 * at once. A multiple-choice field edits the dialog's selectedItems set, keeping the first option
 * whenever nothing else is chosen, and then has the adapter redraw.
 */
package com.qiyukf;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a field dialog's option. Single choice gives the option at once (the header gives no
 * value). Multiple choice toggles it; "none" clears the others and is checked again when nothing is.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

    final WorkSheetFieldDialog dialog;

    ItemClickListener(WorkSheetFieldDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String option = dialog.items.get(position);
        if (dialog.field.getType() != LeaveMessageForm.TYPE_MULTIPLE) {
            // Row 0 is reported as an empty string.
            WorkSheetFieldDialog.notifySelected(dialog, position == 0 ? "" : option);
            return;
        }
        String none = dialog.items.get(0);
        if (position == 0) {
            dialog.selectedItems.clear();
        } else if (!dialog.selectedItems.remove(option)) {
            dialog.selectedItems.remove(none);
            dialog.selectedItems.add(option);
        }
        if (dialog.selectedItems.isEmpty()) {
            dialog.selectedItems.add(none);
        }
        ((FieldMenuAdapter) dialog.adapter).notifyDataSetChanged();
    }
}
