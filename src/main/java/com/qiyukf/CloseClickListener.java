/*
 * Forwards a click on the close view to SelectionCallback.onCloseClicked, passing the callback
 * captured at construction.
 */
package com.qiyukf;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final SelectionCallback callback;

    public final void onClick(View view) {
        SelectionCallback.onCloseClicked(this.callback);
    }

    CloseClickListener(SelectionCallback callback) {
        this.callback = callback;
    }
}
