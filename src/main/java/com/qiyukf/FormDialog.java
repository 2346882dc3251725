/*
 * Shows a bot's form full screen, with one edit row per field name in order. Submit gathers the
 * typed values in that same order and passes them to the submit listener, leaving the dialog open.
 * Cancel goes through onBackPressed, which tells the cancel listener and then dismisses. The
 * caller uses setButtonsEnabled and showProgress to lock both buttons and to show or hide the
 * progress bar.
 */
package com.qiyukf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;

import java.util.ArrayList;
import java.util.List;

/** A bot's form: an edit box per field, cancel (or back), which tells the cancel listener, and submit. */
final class FormDialog extends Dialog {

    interface CancelListener {
        void onCancel();
    }

    interface SubmitListener {
        void onSubmit(int widgetId, List<String> items, String attachmentName, String url, int status, long id);
    }

    private final CancelListener cancelListener;
    private final Button cancelButton;
    private final Button submitButton;

    FormDialog(Context context, FormRequest request, CancelListener cancelListener, SubmitListener submitListener) {
        super(context, R.style.ysf_popup_dialog_style);
        this.cancelListener = cancelListener;
        setContentView(R.layout.ysf_dialog_form);
        // Makes the window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.ysf_tv_form_title)).setText(request.title);
        // The close icon stays hidden, so the cancel button and the back key are the ways out
        // shown, and both tell the listener.
        findViewById(R.id.ysf_iv_form_close).setVisibility(View.GONE);
        LinearLayout container = findViewById(R.id.ysf_ll_form_fields);
        List<EditText> inputs = new ArrayList<>();
        for (String field : request.fields) {
            // addRow gives back the edit box it placed, so inputs matches request.fields index for
            // index.
            inputs.add(WorkSheetFormAdapter.addRow(container, field, new EditText(context)));
        }
        cancelButton = findViewById(R.id.ysf_btn_form_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        // Routed through onBackPressed, so the cancel button and the back key take the same path.
        cancelButton.setOnClickListener(v -> onBackPressed());
        submitButton = findViewById(R.id.ysf_btn_form_submit);
        submitButton.setOnClickListener(v -> {
            ArrayList<String> items = new ArrayList<>();
            for (EditText input : inputs) {
                // Values are taken as typed, empty ones included.
                items.add(input.getText().toString());
            }
            // This form has no attachment field: no attachment name or URL, status 0.
            submitListener.onSubmit(request.widgetId, items, null, null, 0, request.id);
        });
    }

    @Override
    public void onBackPressed() {
        // The listener runs before the dialog is dismissed.
        cancelListener.onCancel();
        dismiss();
    }

    void setButtonsEnabled(boolean enabled) {
        cancelButton.setEnabled(enabled);
        submitButton.setEnabled(enabled);
    }

    void showProgress(boolean show) {
        findViewById(R.id.ysf_pb_form_progress).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
