/*
 * Adapts FormDialog submissions to the static SubmitController.submit with the owner; items is
 * cast to ArrayList, so any other List type throws.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

final class OwnerSubmitListener implements FormDialog.SubmitListener {
    final SubmitController owner;

    OwnerSubmitListener(SubmitController owner) {
        this.owner = owner;
    }

    @Override
    public final void onSubmit(int widgetId, List<String> items, String attachmentName, String url, int status, long id) {
        SubmitController.submit(this.owner, widgetId, (ArrayList) items, attachmentName, status, id);
    }
}
