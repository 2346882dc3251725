/*
 * A full-screen dialog built from a field list, where each field gets a row whose value view is
 * kept by field id. Time fields open the time picker, single and multiple choice fields open a
 * WorkSheetFieldDialog with this dialog as its listener, and all other fields get an EditText. A
 * chosen value comes back through onFieldSelected into the row kept for that id, and close cancels
 * the dialog.
 */
package com.qiyukf;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The inquiry form of a session: a row per field (choices open the field dialog, times the time
 * picker), close, and "end session", which closes the session once the user confirms.
 */
final class SelectionCallback extends Dialog implements WorkSheetFieldDialog.OnFieldSelectListener {

    final Context context;
    final String sessionId;
    long selectedTime;
    private long lastClickTime;
    /**
     * Maps each field id to the text view its row returned, so chosen values can be written back.
     */
    private final Map<Long, TextView> valueViews = new HashMap<>();

    SelectionCallback(Context context, String sessionId, String title, List<LeaveMessageForm.Field> fields) {
        super(context, R.style.ysf_popup_dialog_style);
        this.context = context;
        this.sessionId = sessionId;
        setContentView(R.layout.ysf_dialog_form);
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.ysf_tv_form_title)).setText(title);
        LinearLayout container = findViewById(R.id.ysf_ll_form_fields);
        for (LeaveMessageForm.Field field : fields) {
            TextView value;
            if (field.getType() == LeaveMessageForm.TYPE_TIME) {
                value = WorkSheetFormAdapter.addPickerRow(container, field.getName(), new TimePickerClickListener(this, field));
            } else if (field.getType() == LeaveMessageForm.TYPE_SINGLE || field.getType() == LeaveMessageForm.TYPE_MULTIPLE) {
                value = WorkSheetFormAdapter.addPickerRow(container, field.getName(), v -> {
                    // Taps too close together are ignored, so a fast double tap opens only one
                    // dialog.
                    if (!isClickBlocked(this)) {
                        WorkSheetFieldDialog dialog = new WorkSheetFieldDialog(context, field);
                        dialog.setListener(this);
                        dialog.show();
                    }
                });
            } else {
                // Other field types get a plain text box the user types into directly.
                value = WorkSheetFormAdapter.addRow(container, field.getName(), new EditText(context));
            }
            // A repeated field id keeps only the last row's view.
            valueViews.put(field.getId(), value);
        }
        findViewById(R.id.ysf_iv_form_close).setOnClickListener(new CloseClickListener(this));
        Button end = findViewById(R.id.ysf_btn_form_submit);
        // The submit button serves as the end button, with its own text and listener.
        end.setText(R.string.ysf_close_form);
        end.setOnClickListener(new CloseFormClickListener(this));
    }

    /** True for a tap within half a second of the last one, so one double tap opens one picker. */
    static boolean isClickBlocked(SelectionCallback form) {
        long now = SystemClock.elapsedRealtime();
        // Example: a last tap at 1000 ms and this one at 1300 ms give 300 < 500, so it is blocked;
        // the first tap, with lastClickTime 0, always passes.
        boolean blocked = form.lastClickTime > 0 && now - form.lastClickTime < 500;
        // The time is saved even for a blocked tap, so taps kept under 500 ms apart stay blocked.
        form.lastClickTime = now;
        return blocked;
    }

    static void onCloseClicked(SelectionCallback form) {
        // cancel, not dismiss, so any cancel listener also runs.
        form.cancel();
    }

    /**
     * The id must be one the form built; an unknown id has no view in the map.
     */
    void setFieldValue(long id, String text) {
        valueViews.get(id).setText(text);
    }

    @Override
    public void onFieldSelected(long id, String value) {
        setFieldValue(id, value);
    }
}
