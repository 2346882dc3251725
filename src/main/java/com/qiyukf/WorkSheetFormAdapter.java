/*
 * A full-screen dialog that builds one row per field from its type, keeping the value view in
 * valueViews and the type in types. Picker listeners report through setFieldValue or
 * onFieldSelected, which store into values, while text rows are read only at submit. Attachment
 * fields keep their own lists in groupedItems, and the photo grid works from photoItems with
 * emptyItem as its add slot. The upload chain runs uploadAttachmentUris, then uploadNext for each
 * index, then submitForm(JSONArray) on the main thread, with progress shown meanwhile and
 * dismissed on the reply or a failed upload.
 */
package com.qiyukf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.mediaselect.Matisse;
import com.qiyukf.unicorn.mediaselect.MimeType;
import com.qiyukf.unicorn.mediaselect.internal.entity.Item;
import com.qiyukf.unicorn.protocol.attach.bot.notification.WorkSheetTemplate;
import com.qiyukf.unicorn.protocol.attach.notification.SelectWorkSheetDetailNotifyAttachment.WorkSheetAppendFieldItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The work-sheet form: a row per field, a photo grid that ends in an add slot while fewer than six
 * are picked, and submit, which uploads the attachments one by one, then sends the form to the
 * helpdesk. The host hands the picker's answers (request 17) to onActivityResult.
 */
public final class WorkSheetFormAdapter extends Dialog implements WorkSheetFieldDialog.OnFieldSelectListener,
        AnnexSelectView.SelectListener, AnnexSelectView.ClickListener {

    /**
     * The activity hosting the dialog. The picker launch, cache dir, content resolver and progress
     * dialog all use it.
     */
    final Activity context;
    /** Field id to value: text, time in millis, or the category {path, id, idpath}. */
    final Map<String, Object> values = new HashMap<>();
    /**
     * The grid's backing list. onActivityResult keeps emptyItem last and leaves it out once six
     * photos are picked.
     */
    final List<Item> photoItems = new ArrayList<>();
    /**
     * getView and onActivityResult compare by identity, so only this instance is the add slot, not
     * any Item with the same tag.
     */
    final Item emptyItem = new Item(null, "EMPTY_TYPE_TAG");
    final BaseAdapter photoAdapter = new PhotoAdapter();
    /** Each attachment field's picked files. */
    final Map<String, ArrayList<Item>> groupedItems = new LinkedHashMap<>();
    /**
     * setFieldValue stores this, not the shown text, for a time field, so it must be set before
     * that call.
     */
    long selectedTime;
    /**
     * Every field type except attachments has an entry here. EditText rows are read into values at
     * submit.
     */
    private final Map<String, TextView> valueViews = new HashMap<>();
    /**
     * Field id to its LeaveMessageForm type, read by setFieldValue to pick what to store.
     */
    private final Map<String, Integer> types = new HashMap<>();
    /**
     * The attachment view that last reported a tap; it claims the next picker result.
     */
    private AnnexSelectView pickingView;
    /**
     * Set by showProgress. The submit reply and onUploadFailed dismiss it, so showProgress must
     * run before either.
     */
    private ProgressDialog progress;

    public WorkSheetFormAdapter(Activity activity, String title, List<WorkSheetAppendFieldItem> fields,
                                List<WorkSheetTemplate.CategoryItemBean> categories) {
        super(activity, R.style.ysf_popup_dialog_style);
        this.context = activity;
        setContentView(R.layout.ysf_dialog_form);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.ysf_tv_form_title)).setText(title);
        findViewById(R.id.ysf_iv_form_close).setOnClickListener(v -> cancel());
        LinearLayout container = findViewById(R.id.ysf_ll_form_fields);
        for (WorkSheetAppendFieldItem field : fields) {
            // Field ids become strings, the key used in every map here and in the JSON sent.
            String id = String.valueOf(field.getCustomFieldId());
            types.put(id, field.getType());
            // Time, category and choice fields get a tappable TextView with their picker listener.
            // Attachments get an AnnexSelectView over a new list kept in groupedItems, and any
            // other type gets a free-text EditText.
            switch (field.getType()) {
                case LeaveMessageForm.TYPE_TIME:
                    valueViews.put(id, addPickerRow(container, field.getName(), new WorkSheetDateClickListener(this, field)));
                    break;
                case LeaveMessageForm.TYPE_CATEGORY:
                    valueViews.put(id, addPickerRow(container, field.getName(), new CategoryFieldClickListener(this, field, categories)));
                    break;
                case LeaveMessageForm.TYPE_SINGLE:
                case LeaveMessageForm.TYPE_MULTIPLE:
                    valueViews.put(id, addPickerRow(container, field.getName(), new WorkSheetFieldClickListener(this, field)));
                    break;
                case LeaveMessageForm.TYPE_ANNEX:
                    ArrayList<Item> files = new ArrayList<>();
                    groupedItems.put(id, files);
                    // Attachment ids get no entry in valueViews, so setFieldValue must not be
                    // called with one.
                    AnnexSelectView annex = addRow(container, field.getName(), new AnnexSelectView(activity, null, files));
                    annex.setListeners(this, this);
                    break;
                default:
                    valueViews.put(id, addRow(container, field.getName(), new EditText(activity)));
            }
        }
        // The grid starts with only the add slot.
        photoItems.add(emptyItem);
        GridView grid = findViewById(R.id.ysf_gv_form_photos);
        grid.setVisibility(View.VISIBLE);
        grid.setAdapter(photoAdapter);
        findViewById(R.id.ysf_btn_form_submit).setOnClickListener(new SubmitClickListener(this));
    }

    /** Adds a field's name and its value view to a form. */
    static <V extends View> V addRow(LinearLayout container, String name, V value) {
        TextView label = new TextView(container.getContext());
        label.setText(name);
        container.addView(label);
        container.addView(value);
        return value;
    }

    /** A value row that opens a picker when tapped. */
    static TextView addPickerRow(LinearLayout container, String name, View.OnClickListener click) {
        TextView value = addRow(container, name, new TextView(container.getContext()));
        value.setMinHeight(ScreenUtils.dpToPx(container.getContext(), 40));
        value.setGravity(Gravity.CENTER_VERTICAL);
        value.setHint(R.string.ysf_please_choose_str);
        value.setOnClickListener(click);
        return value;
    }

    /** Keeps a picked value (a time field keeps selectedTime) and shows its text. */
    void setFieldValue(String id, String text) {
        // A time field stores selectedTime as a Long, and other fields store the shown text.
        // Either overwrites any earlier value for the id.
        values.put(id, types.get(id) == LeaveMessageForm.TYPE_TIME ? (Object) selectedTime : text);
        valueViews.get(id).setText(text);
    }

    @Override
    public void onFieldSelected(long id, String value) {
        // Pickers pass the numeric field id, which becomes the same string key the constructor
        // used.
        setFieldValue(String.valueOf(id), value);
    }

    @Override
    public void clickPosition(AnnexSelectView view) {
        // Remembered so onActivityResult sends the coming result to this view.
        pickingView = view;
    }

    @Override
    public void jumpSelectAnnexActivity(int maxCount) {
        // Request code 17 is the one onActivityResult checks for the grid, and maxCount caps how
        // many items the picker returns.
        Matisse.startSelectMediaFile(context, MimeType.ofAll(), maxCount, 17);
    }

    /** The picker's answer goes to the attachment field that asked, else to the photo grid. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An attachment view gets any result, whatever its codes, including a cancel. The field is
        // then cleared, so the next result goes to the grid unless another view taps first.
        if (pickingView != null) {
            pickingView.onActivityResult(requestCode, resultCode, data);
            pickingView = null;
        } else if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            // The add slot comes out before counting, so the room is 6 minus the real photos. With
            // 2 picked, up to 4 more come back, and at 6 the slot is not added again.
            photoItems.remove(emptyItem);
            photoItems.addAll(Matisse.obtainResult(context.getContentResolver(), data, 6 - photoItems.size()));
            if (photoItems.size() < 6) {
                photoItems.add(emptyItem);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    static void showProgress(WorkSheetFormAdapter form, String text) {
        form.progress = ProgressDialog.show(form.context, null, text);
    }

    static void onUploadFailed(WorkSheetFormAdapter form) {
        // Only the progress closes; the form and its values stay as they were.
        form.progress.dismiss();
    }

    void submitForm() {
        // With no attachments the form goes out with an empty attachments array.
        submitForm(new JSONArray());
    }

    /** Sends the values, with the uploaded attachments, to the helpdesk; closes on success. */
    void submitForm(JSONArray attachments) {
        JSONObject body = new JSONObject();
        try {
            JSONObject fieldValues = new JSONObject();
            // Text rows aren't tracked while typing, so their current text, possibly empty, is
            // copied into values here. Picker values are already there.
            for (Map.Entry<String, TextView> row : valueViews.entrySet()) {
                if (row.getValue() instanceof EditText) {
                    values.put(row.getKey(), row.getValue().getText().toString());
                }
            }
            // Picker fields never set are absent from values, and so from the JSON.
            for (Map.Entry<String, Object> value : values.entrySet()) {
                fieldValues.put(value.getKey(), value.getValue());
            }
            // A JSONException becomes an unchecked error instead of a reported failure.
            body.put("appKey", UnicornCore.getAppKey()).put("fields", fieldValues).put("attachments", attachments);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        SubmitController.post("/webapi/user/worksheet/submit", body, new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String result, Throwable exception) {
                // This runs for success and failure alike, so progress always ends. Only code 200
                // closes the form, and on any other code the values stay for another try.
                progress.dismiss();
                ToastUtils.showToast(code == 200 ? R.string.ysf_submit_success : R.string.ysf_network_error);
                if (code == 200) {
                    dismiss();
                }
            }
        });
    }

    /** Copies the picked content to files first, for they are read through their URIs. */
    static void uploadAttachmentUris(int index, WorkSheetFormAdapter form, List<String> attachments, List<Uri> uris, JSONArray results) {
        // Copying runs off the main thread, and the upload chain then starts on the main thread at
        // the same index.
        TaskExecutor.execute(() -> {
            // Every URI from index on is copied in one pass before any upload, so attachments and
            // uris must be the same length and line up by position.
            for (int i = index; i < uris.size(); i++) {
                // each pick gets its own folder, so the copy keeps the picked file's name
                File file = new File(new File(form.context.getCacheDir(), "annex-" + i), uris.get(i).getLastPathSegment());
                // mkdirs returns false when the folder already exists. If the folder truly
                // couldn't be made, the open below fails and the slot becomes null.
                file.getParentFile().mkdirs();
                try (InputStream in = form.context.getContentResolver().openInputStream(uris.get(i));
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    // The slot is replaced with the copy's path, which uploadNext reads.
                    attachments.set(i, file.getPath());
                } catch (Exception e) {
                    // A failed copy leaves null. uploadNext reports it as a failure instead of
                    // skipping it.
                    attachments.set(i, null);
                }
            }
            MainThreadHandler.getHandler().post(() -> uploadNext(index, form, attachments, results));
        });
    }

    /** Uploads the attachment at index; its callback goes on with the next, and the last submits. */
    static void uploadNext(int index, WorkSheetFormAdapter form, List attachments, JSONArray results) {
        // Past the last index the collected results go out with the form, so an empty list submits
        // at once.
        if (index >= attachments.size()) {
            form.submitForm(results);
            return;
        }
        // The path is read on the main thread before the worker starts.
        String path = (String) attachments.get(index);
        // The callback gets the index, form, list and results it needs to carry the chain on.
        FileUploadCallback callback = new FileUploadCallback(index, form, attachments, results);
        TaskExecutor.execute(() -> {
            // Uploader.upload blocks on the network, so it runs on a worker. A null path skips the
            // call and counts as a failure.
            String url = path == null ? null : Uploader.upload(UnicornCore.getAppKey(), "", path, 2, false);
            MainThreadHandler.getHandler().post(() -> {
                if (url == null) {
                    // A missing path and a null URL both report the same code, 500.
                    callback.onFailed(500);
                    return;
                }
                FileAttachment attachment = new FileAttachment();
                // Name and size are read from the local file after the upload, so the copy must
                // still exist then.
                attachment.setDisplayName(new File(path).getName());
                attachment.setSize(new File(path).length());
                attachment.setUrl(url);
                callback.onSuccess(attachment);
            });
        });
    }

    /** The photo grid: a tap on a photo removes it, a tap on the add slot picks more. */
    private final class PhotoAdapter extends BaseAdapter {
        /**
         * Built once per adapter, so every cell shares the same remove listener.
         */
        final OnPhotoRemoveListener removeListener = new PhotoRemoveListener(WorkSheetFormAdapter.this);

        @Override
        public int getCount() {
            return photoItems.size();
        }

        @Override
        public Object getItem(int position) {
            return photoItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is built on every call and convertView is ignored, so nothing carries
            // over between positions.
            TextView cell = new TextView(context);
            cell.setMinHeight(ScreenUtils.dpToPx(context, 64));
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundColor(context.getResources().getColor(R.color.ysf_grey_b3b3b3));
            Item item = photoItems.get(position);
            // Identity check against emptyItem: only the add slot opens the picker.
            if (item == emptyItem) {
                cell.setText(R.string.ysf_add_photo);
                cell.setOnClickListener(v -> {
                    // Clearing pickingView sends the coming result to the grid, not to an
                    // attachment view that tapped earlier.
                    pickingView = null;
                    // The list size includes the add slot. With 2 photos plus the slot, size is 3
                    // and 7 − 3 = 4 more may be picked, the same room onActivityResult allows.
                    jumpSelectAnnexActivity(7 - photoItems.size());
                });
            } else {
                cell.setText(item.getContentUri().getLastPathSegment() + " ×");
                // Removes by the position captured when this cell was built.
                cell.setOnClickListener(v -> removeListener.removePhoto(position));
            }
            return cell;
        }
    }
}
