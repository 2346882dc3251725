/*
 * Handles a tap on the form's close control by opening a two-button confirm dialog. Only when the
 * user confirms does it close the owner's session with the inquiry-form-close reason and cancel
 * the owner. A tap while the owner has no context is ignored.
 */
package com.qiyukf;

import android.view.View;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.event.EventService;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

final class CloseFormClickListener implements View.OnClickListener {

    final SelectionCallback owner;

    @Override
    public void onClick(View v) {
        if (owner.getContext() == null) {
            return;
        }
        UnicornDialog.showDoubleBtnDialog(owner.getContext(), null, owner.getContext().getString(R.string.ysf_dialog_close_form), true, new UnicornDialog.OnClickListener() {

            @Override
            public void onClick(int which) {
                // Only which == 0 acts; any other button value does nothing here.
                if (which == 0) {
                    EventService.closeSession(owner.sessionId, "QIYU_INQUIRY_FORM_CLOSE");
                    owner.cancel();
                }
            }
        });
    }

    CloseFormClickListener(SelectionCallback owner) {
        this.owner = owner;
    }
}
