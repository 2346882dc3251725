// Stand-in for the SDK's dialog helper (com.qiyukf.unicorn.widget.dialog.UnicornDialog, not served):
// a two-button question; the listener gets 0 for the confirm button and 1 for cancel.
package com.qiyukf.unicorn.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class UnicornDialog {

    public interface OnClickListener {
        void onClick(int which);
    }

    private UnicornDialog() {
    }

    public static void showDoubleBtnDialog(Context context, CharSequence title, CharSequence message,
                                           boolean cancelable, OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onClick(0))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onClick(1))
                .show();
    }
}
