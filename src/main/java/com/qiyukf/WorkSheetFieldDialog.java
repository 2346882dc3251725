/*
 * Full-screen bottom dialog that lists the options of one form field and reports the chosen value.
 * Options come from the field's JSON option array, with a leading placeholder added for single-
 * and multiple-choice types. The current choices live in selectedItems, a set also handed to the
 * list adapter. Multiple-choice fields show a submit button and ask for confirmation before Back
 * discards real choices; other types hide the button. notifySelected passes the field id and value
 * to the listener from setListener, then closes the dialog.
 */
package com.qiyukf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.uikit.common.adapter.BaseViewHolder;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.notification.SelectWorkSheetDetailNotifyAttachment;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WorkSheetFieldDialog extends Dialog {

    Context context;
    LeaveMessageForm.Field field;

    private View rootView;
    private ListView optionsView;
    private TextView titleView;
    Button submitView;
    private ImageView closeView;
    private View dividerView;

    private LinearLayout containerView;
    private LinearLayout bottomView;

    SelectionAdapter adapter;
    private OnFieldSelectListener listener;

    /**
     * Builds the field from the appended work-sheet item's custom field id, name, type and
     * options.
     */
    public WorkSheetFieldDialog(Context context, SelectWorkSheetDetailNotifyAttachment.WorkSheetAppendFieldItem item) {
        this(context, new LeaveMessageForm.Field(item.getCustomFieldId(), item.getName(), item.getType(), item.getOptions()));
    }

    public WorkSheetFieldDialog(Context context, LeaveMessageForm.Field field) {
        super(context, R.style.ysf_popup_dialog_style);

        this.field = field;
        this.context = context;

        // Views and option lists are built in the constructor, so items and selectedItems are
        // ready before the dialog is shown.
        initViews();
    }

    @Override
    public final void onBackPressed() {
        boolean cancelAction = true;

        // Only multiple-choice fields can hold Back; other types always close.
        if (field.getType() == LeaveMessageForm.TYPE_MULTIPLE) {
            // 多选字段已有选中项时，先确认是否放弃提交
            String currentSelections = joinSelected(this);
            StringBuilder builder = new StringBuilder();
            for (String option : this.items) {
                if (this.selectedItems.contains(option) && !option.equals(context.getString(R.string.ysf_unselect_str))) {
                    builder.append(option);
                    builder.append(";");
                }
            }
            // Drops the trailing ";". For items [Unselect, A, B] with A and B selected this gives
            // "A;B"; with only Unselect selected it is empty and Back closes the dialog.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            String initial = builder.toString();
            // The unselect string (items[0] for type 5) stands for no choice, so it is left out.
            if (!TextUtils.isEmpty(initial)) {
                UnicornDialog.showDoubleBtnDialog(context, null,
                        context.getString(R.string.ysf_leave_msg_custom_field_abort_commit_confirm),
                        true, new ConfirmAbortListener(this));
                // The dialog stays open; the confirm dialog's listener receives this dialog to act
                // on the answer.
                cancelAction = false;
            }
        }

        if (cancelAction) {
            super.onBackPressed();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window fills the screen with its content anchored to the bottom.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(params);
    }

    public final void setListener(OnFieldSelectListener callback) {
        this.listener = callback;
    }

    /**
     * Option texts in display order; index 0 is the placeholder for single- and multiple-choice
     * fields.
     */
    ArrayList<String> items;

    /**
     * Chosen option texts; matching is by string, so two options with the same text share one
     * selection state.
     */
    HashSet<String> selectedItems;

    private void initViews() {
        rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.ysf_dialog_work_sheet_custom_field, null);
        this.setContentView(rootView);

        optionsView = rootView.findViewById(R.id.ysf_lv_work_sheet_field_select);
        titleView = rootView.findViewById(R.id.ysf_tv_work_sheet_field_title);
        submitView = rootView.findViewById(R.id.ysf_btn_work_sheet_field_ok);
        closeView = rootView.findViewById(R.id.ysf_tv_work_sheet_field_close);
        dividerView = rootView.findViewById(R.id.ysf_message_include_divider);

        containerView = rootView.findViewById(R.id.ysf_ll_work_sheet_field_parent);
        bottomView = rootView.findViewById(R.id.ysf_ll_work_sheet_field_btn_parent);

        if (ThemeManager.getInstance().isThemeEnabled()) {
            TextColorUtils.apply(titleView);
            closeView.setColorFilter(Color.parseColor(ThemeManager.getInstance().getThemeConfig().getColorConfig().getIconColor()));
            DividerThemeUtils.applyTheme(dividerView);
            submitView.setTextColor(Color.parseColor(ThemeManager.getInstance().getThemeConfig().getColorConfig().getButtonTextColor()));
            submitView.getBackground().setColorFilter(ThemeColorUtils.getThemeColor(), PorterDuff.Mode.SRC_IN);

            if (DarkModeUtils.isDarkMode()) {
                containerView.getBackground().setColorFilter(context.getResources().getColor(R.color.ysf_dark_module), PorterDuff.Mode.SRC_IN);
                bottomView.getBackground().setColorFilter(context.getResources().getColor(R.color.ysf_dark_module), PorterDuff.Mode.SRC_IN);
            }
        }

        // Each array element must be an object with a "text" string, e.g.
        // [{"text":"A"},{"text":"B"}] gives [A, B]. On a malformed element parsing stops there,
        // earlier options are kept and the error is logged.
        String options = field.getOptions();
        ArrayList<String> optionsList = new ArrayList<>();
        try {
            JSONArray menuItems = JsonUtils.parseArray(options);
            for (int i = 0; i < menuItems.length(); i++) {
                JSONObject singleItem = menuItems.getJSONObject(i);
                optionsList.add(singleItem.getString("text"));
            }
        } catch (Exception e) {
            AbsUnicornLog.e("InquiryFormCustomFieldD", "parse menu items error: " + options);
        }
        items = optionsList;

        // The placeholder goes first: the please-choose text for single choice, the unselect text
        // for multiple choice; other types get none.
        if (field.getType() == LeaveMessageForm.TYPE_SINGLE) {
            items.add(0, context.getString(R.string.ysf_please_choose_str));
        } else if (field.getType() == LeaveMessageForm.TYPE_MULTIPLE) {
            items.add(0, context.getString(R.string.ysf_unselect_str));
        }

        // 初始化已选项
        selectedItems = new HashSet<>();
        // The unselect text starts selected for every type; where items lacks it, it has no effect
        // on joinSelected, which only walks items.
        selectedItems.add(context.getString(R.string.ysf_unselect_str));
        // The adapter gets the same set instance and the field type.
        adapter = new FieldMenuAdapter(context, items, new ViewHolderFactory(FieldViewHolder.class), field.getType(), selectedItems);
        optionsView.setAdapter((FieldMenuAdapter) adapter);
        optionsView.setOnItemClickListener(new ItemClickListener(this));
        // Only multiple choice needs an explicit submit button.
        if (field.getType() == LeaveMessageForm.TYPE_MULTIPLE) {
            submitView.setVisibility(View.VISIBLE);
            submitView.setOnClickListener(new SubmitListener(this));
        } else {
            submitView.setVisibility(View.GONE);
        }
        closeView.setOnClickListener(new CloseListener(this));
        // An empty name leaves the layout's title text as is.
        if (!TextUtils.isEmpty(field.getName())) {
            titleView.setText(field.getName());
        }
    }

    /**
     * Joins selected options in list order with ";", not in selection order. Unlike the Back check
     * it keeps the unselect text, so [Unselect, A, B] with Unselect and B selected gives
     * "Unselect;B".
     */
    static String joinSelected(WorkSheetFieldDialog dialog) {
        StringBuilder builder = new StringBuilder();
        for (String option : dialog.items) {
            if (dialog.selectedItems.contains(option)) {
                builder.append(option);
                builder.append(";");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * The listener must be set through setListener before this runs; the dialog closes after
     * notifying.
     */
    static void notifySelected(WorkSheetFieldDialog dialog, String value) {
        dialog.listener.onFieldSelected(dialog.field.getId(), value);
        dialog.dismiss();
    }

    /**
     * Row view for one option; whether the check mark shows comes from the owning adapter's
     * isSelected at this row's position, so the adapter must be a SelectionAdapter.
     */
    public static final class FieldViewHolder extends BaseViewHolder {

        private TextView nameView;
        private ImageView checkView;
        private View dividerView;

        @Override
        protected final void inflate() {
            nameView = (TextView) findView(R.id.tv_leave_msg_field_item_name);
            checkView = (ImageView) findView(R.id.ysf_lv_leave_msg_field_select);
            dividerView = findView(R.id.v_transfer_divider);
            if (ThemeManager.getInstance().isThemeEnabled()) {
                DividerThemeUtils.applyTheme(dividerView);
            }
        }

        @Override
        protected final void refresh(Object param) {
            String name = (String) param;
            nameView.setText(name);
            if (((SelectionAdapter) getAdapter()).isSelected(position)) {
                checkView.setVisibility(View.VISIBLE);
                // Theme colours apply only when a theme is on; otherwise the row keeps its layout
                // colours.
                if (ThemeManager.getInstance().isThemeEnabled()) {
                    HighlightTextUtils.apply(nameView);
                    checkView.getDrawable().setColorFilter(ThemeColorUtils.getThemeColor(), PorterDuff.Mode.SRC_IN);
                }
            } else {
                checkView.setVisibility(View.GONE);
                if (ThemeManager.getInstance().isThemeEnabled()) {
                    TextColorUtils.apply(nameView);
                }
            }
        }

        @Override
        protected final int getResId() {
            return R.layout.ysf_view_holder_leave_msg_field_menu;
        }
    }

    /**
     * Receives the field id and the chosen value as one string.
     */
    public interface OnFieldSelectListener {
        void onFieldSelected(long id, String value);
    }
}
