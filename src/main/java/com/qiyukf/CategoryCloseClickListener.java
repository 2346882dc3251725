/*
 * Holds the category dialog it was made for and calls cancel on it when the view it is set on is
 * clicked.
 */
package com.qiyukf;

import android.view.View;

/** The category dialog's close button: closes it with no choice. */
final class CategoryCloseClickListener implements View.OnClickListener {

    final WorkSheetCategoryDialog dialog;

    CategoryCloseClickListener(WorkSheetCategoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
