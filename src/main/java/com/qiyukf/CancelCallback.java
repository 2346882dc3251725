/*
 * When the form dialog is cancelled, reports result code 400 with an empty message and null data
 * to the request's callback, if one is set.
 */
package com.qiyukf;

final class CancelCallback implements FormDialog.CancelListener {

    final FormRequest request;

    @Override
    public final void onCancel() {
        if (this.request.callback != null) {
            this.request.callback.onResult(400, "", null);
        }
    }

    CancelCallback(FormRequest request) {
        this.request = request;
    }
}
