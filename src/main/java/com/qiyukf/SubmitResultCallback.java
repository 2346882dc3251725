/*
 * Completes a bot form submit on the main thread. Success closes the dialog and reports the
 * submitted items. Failure leaves the dialog open with its controls restored and shows a network
 * error toast.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.R;

/** The helpdesk's answer to a bot form's submit. */
final class SubmitResultCallback extends RequestCallbackWrapper {
    /**
     * Gives access to the dialog, the context and the stored items that handleSuccess reports.
     */
    final SubmitController controller;

    @Override
    public final void onResult(int code, Object result, Throwable exception) {
        // 415 is treated like 200, but success is handled only while a dialog exists.
        if ((code == 200 || code == 415) && this.controller.dialog != null) {
            // The dialog is cancelled before handleSuccess, so it is already closed when the
            // request's callback hears the result.
            this.controller.dialog.cancel();
            SubmitController.handleSuccess(this.controller);
        } else {
            // On failure the buttons are enabled again and the progress hidden so the user can
            // retry; with no visible dialog the error is dropped.
            if (code != 200 && this.controller.dialog != null && this.controller.dialog.isShowing()) {
                this.controller.dialog.setButtonsEnabled(true);
                this.controller.dialog.showProgress(false);
                ToastUtils.showToast(this.controller.context.getString(R.string.ysf_network_error));
            }

        }
    }

    SubmitResultCallback(SubmitController controller) {
        super();
        this.controller = controller;
    }
}
