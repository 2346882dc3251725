/*
 * A bottom-anchored, full-window picker that lists SelectOption labels for one card field, in
 * single-select or multi-select mode, with an optional label search. The constructor copies the
 * options, applies the caller's SearchState filter and keeps only those current values that match
 * an option. onCreate builds and themes the views, putting the search box above the list when
 * search is on. A tap on an item either commits at once (single-select) or toggles the selection
 * and redraws (multi-select, committed by the confirm button). finishWith writes the result: it
 * acts at most once and writes to the card only while the request token still equals the card's
 * pendingSelect.
 */
package com.qiyukf.unicorn.ui.a2ui;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qiyukf.DarkModeUtils;
import com.qiyukf.DividerThemeUtils;
import com.qiyukf.HintColorUtils;
import com.qiyukf.MultiValueUtils;
import com.qiyukf.SelectOption;
import com.qiyukf.unicorn.R;
import com.qiyukf.ThemeColorUtils;
import com.qiyukf.ThemeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class FieldSelectDialog extends Dialog {
    /**
     * A copy of the options passed in, never changed after construction. A null list becomes
     * empty.
     */
    private final ArrayList allFields;
    /**
     * The options from allFields whose label contains the current filter, in their original order.
     * The adapter and item taps index into this list, not into allFields.
     */
    private final ArrayList filteredFields = new ArrayList();
    /**
     * Chosen option values in the order they were picked. toggleSelection stops duplicates from
     * building up, and joinSelected emits the values in this order.
     */
    private final ArrayList selectedValues = new ArrayList();
    private final ResultListener resultListener;
    private final String title;
    private final boolean multiSelect;
    private final boolean searchEnabled;
    /**
     * Supplied by the caller and written back by the search listeners. text follows every edit,
     * while filter changes only on a search action or when the box is emptied.
     */
    final SearchState state;
    private FieldAdapter adapter;
    EditText searchInput;
    /**
     * Set by the first finishWith call. Later calls, such as a second quick tap, do nothing.
     */
    private boolean submitted;
    private Button confirmButton;

    /**
     * An empty type. finishWith casts the stored listener to
     * SelectFieldClickListener.ResultHandler to reach its token and owner.
     */
    interface ResultListener {
    }

    static final class SearchState {
        String text = "";
        String filter = "";
    }

    FieldSelectDialog(Context context, String title, List fields, String currentValue, boolean multiSelect, boolean searchEnabled, SearchState state, SelectFieldClickListener.ResultHandler resultListener) {
        super(context, R.style.ysf_popup_dialog_style);
        this.title = title;
        this.multiSelect = multiSelect;
        this.allFields = fields == null ? new ArrayList() : new ArrayList(fields);
        this.searchEnabled = searchEnabled;
        this.state = state;
        // Must come after searchEnabled and state are assigned, because it reads both. Since the
        // adapter does not exist yet, the call only fills filteredFields.
        refreshFilter();
        this.resultListener = resultListener;
        if (multiSelect) {
            // A multi-select value is split by MultiValueUtils, and parts with no matching option
            // are dropped. A stale value therefore never shows as checked and is not submitted
            // again by joinSelected.
            ArrayList<String> parsed = MultiValueUtils.split(currentValue);
            for (String value : parsed) {
                if (hasField(value)) {
                    this.selectedValues.add(value);
                }
            }
        } else if (!TextUtils.isEmpty(currentValue)) {
            String value = currentValue.trim();
            if (hasField(value)) {
                this.selectedValues.add(value);
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_work_sheet_custom_field, null);
        setContentView(contentView);
        ListView fieldListView = contentView.findViewById(R.id.ysf_lv_work_sheet_field_select);
        TextView titleView = contentView.findViewById(R.id.ysf_tv_work_sheet_field_title);
        ImageView closeButton = contentView.findViewById(R.id.ysf_tv_work_sheet_field_close);
        this.confirmButton = contentView.findViewById(R.id.ysf_btn_work_sheet_field_ok);
        LinearLayout container = contentView.findViewById(R.id.ysf_ll_work_sheet_field_parent);
        LinearLayout footer = contentView.findViewById(R.id.ysf_ll_work_sheet_field_btn_parent);
        View divider = contentView.findViewById(R.id.ysf_message_include_divider);
        titleView.setText(this.title);
        // Theme colors are parsed from ThemeManager strings each time the dialog opens. With
        // theming off, the layout's own colors stay.
        if (ThemeManager.getInstance().isThemeEnabled()) {
            titleView.setTextColor(Color.parseColor(ThemeManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
            closeButton.setColorFilter(Color.parseColor(ThemeManager.getInstance().getThemeConfig().getColorConfig().getIconColor()), PorterDuff.Mode.SRC_IN);
            if (divider != null) {
                DividerThemeUtils.applyTheme(divider);
            }
            confirmButton.setTextColor(Color.parseColor(ThemeManager.getInstance().getThemeConfig().getColorConfig().getButtonTextColor()));
            confirmButton.getBackground().setColorFilter(ThemeColorUtils.getThemeColor(), PorterDuff.Mode.SRC_IN);
            if (DarkModeUtils.isDarkMode()) {
                container.getBackground().setColorFilter(getContext().getResources().getColor(R.color.ysf_dark_module), PorterDuff.Mode.SRC_IN);
                footer.getBackground().setColorFilter(getContext().getResources().getColor(R.color.ysf_dark_module), PorterDuff.Mode.SRC_IN);
            }
        }
        this.adapter = new FieldAdapter();
        fieldListView.setAdapter(this.adapter);
        // The search box takes the list's place in the container. The list moves into a weighted
        // FrameLayout that also holds the no-results text as the list's empty view, so an empty
        // filter result shows the message in the same space.
        if (searchEnabled) {
            View searchBox = LayoutInflater.from(getContext()).inflate(R.layout.ysf_a2ui_select_search, container, false);
            container.addView(searchBox, container.indexOfChild(fieldListView));
            container.removeView(fieldListView);
            FrameLayout listHost = new FrameLayout(getContext());
            container.addView(listHost, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
            listHost.addView(fieldListView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            TextView emptySearchView = new TextView(getContext());
            emptySearchView.setText(R.string.ysf_a2ui_no_search_results);
            emptySearchView.setGravity(Gravity.CENTER);
            emptySearchView.setTextSize(14.0f);
            emptySearchView.setTextColor(Color.GRAY);
            listHost.addView(emptySearchView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            fieldListView.setEmptyView(emptySearchView);
            this.searchInput = searchBox.findViewById(R.id.ysf_a2ui_search_input);
            ImageView clearButton = searchBox.findViewById(R.id.ysf_a2ui_search_clear);
            // Restores the earlier query text. The list already reflects state.filter from the
            // constructor, which can differ from text if a query was typed but never submitted.
            this.searchInput.setText(this.state.text);
            clearButton.setVisibility(this.state.text.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            clearButton.setOnClickListener(new SearchClearListener(this));
            if (ThemeManager.getInstance().isThemeEnabled()) {
                int textColor = Color.parseColor(ThemeManager.getInstance().getThemeConfig().getColorConfig().getTextColor());
                int hintTextColor = HintColorUtils.getHintColor();
                searchBox.getBackground().mutate().setColorFilter(Color.parseColor(ThemeManager.getInstance().getThemeConfig().getColorConfig().getLineColor()), PorterDuff.Mode.SRC_IN);
                this.searchInput.setTextColor(textColor);
                this.searchInput.setHintTextColor(hintTextColor);
                clearButton.setColorFilter(hintTextColor, PorterDuff.Mode.SRC_IN);
                emptySearchView.setTextColor(hintTextColor);
            }
            // The watcher is added after setText, so restoring the text does not trigger it.
            this.searchInput.addTextChangedListener(new SearchTextWatcher(this, clearButton));
            this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        }
        fieldListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SelectOption field = null;
                // Positions outside filteredFields are ignored.
                if (position >= 0) {
                    if (position < FieldSelectDialog.this.filteredFields.size()) {
                        field = (SelectOption) FieldSelectDialog.this.filteredFields.get(position);
                    }
                }
                if (field == null) {
                    return;
                }
                String value = field.getValue();
                // In multi-select mode a tap only toggles the value and redraws; the dialog stays
                // open until confirm is pressed.
                if (FieldSelectDialog.this.multiSelect) {
                    FieldSelectDialog.toggleSelection(FieldSelectDialog.this, value);
                    FieldSelectDialog.this.adapter.notifyDataSetChanged();
                    return;
                }
                // In single-select mode the tapped value is committed at once and the dialog
                // closes.
                FieldSelectDialog.finishWith(FieldSelectDialog.this, value);
            }
        });
        if (multiSelect) {
            this.confirmButton.setVisibility(View.VISIBLE);
            // Confirm is disabled only when there are no options. An empty selection can still be
            // confirmed, and it submits "".
            this.confirmButton.setEnabled(!allFields.isEmpty());
            this.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    FieldSelectDialog.finishWith(FieldSelectDialog.this, FieldSelectDialog.joinSelected(FieldSelectDialog.this));
                }
            });
        } else {
            this.confirmButton.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Close and back both dismiss without going through finishWith, so the card's
                // value stays unchanged.
                FieldSelectDialog.this.dismiss();
            }
        });
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        // The keyboard is hidden on open, and the window resizes when it shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public final void onBackPressed() {
        dismiss();
    }

    /**
     * Rebuilds filteredFields by case-sensitive substring match on labels. With search off or an
     * empty filter, every option matches because every string contains "". Example: the filter
     * "ab" keeps "Tab" but not "AB".
     */
    final void refreshFilter() {
        String filter;
        this.filteredFields.clear();
        if (this.searchEnabled) {
            filter = this.state.filter;
        } else {
            filter = "";
        }
        Iterator it = this.allFields.iterator();
        while (it.hasNext()) {
            SelectOption field = (SelectOption) it.next();
            if (field.getLabel().contains(filter)) {
                this.filteredFields.add(field);
            }
        }
        // The adapter is null during construction, before onCreate has run.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes every copy of value, scanning backwards so that a removal does not shift indices
     * still to be visited. The value is added only if none was found. Example: toggling b in [a,b]
     * gives [a], and toggling c gives [a,c].
     */
    static void toggleSelection(FieldSelectDialog dialog, String value) {
        boolean removed = false;
        for (int i = dialog.selectedValues.size() - 1; i >= 0; i--) {
            if (value.equals(dialog.selectedValues.get(i))) {
                dialog.selectedValues.remove(i);
                removed = true;
            }
        }
        if (!removed) {
            dialog.selectedValues.add(value);
        }
    }

    static boolean isSelected(FieldSelectDialog dialog, String value) {
        return dialog.selectedValues.contains(value);
    }

    /**
     * Joins the selection with commas in pick order: [a,c] gives "a,c", and an empty selection
     * gives "".
     */
    static String joinSelected(FieldSelectDialog dialog) {
        StringBuilder joined = new StringBuilder();
        Iterator<String> it = dialog.selectedValues.iterator();
        while (it.hasNext()) {
            String value = it.next();
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(value);
        }
        return joined.toString();
    }

    /**
     * The submitted flag is set even when there is no listener. A null value becomes "" before it
     * is written. When the handler's token no longer equals the card's pendingSelect, nothing is
     * written. The dialog is dismissed in every case.
     */
    static void finishWith(FieldSelectDialog dialog, String value) {
        if (!dialog.submitted) {
            dialog.submitted = true;
            if (dialog.resultListener != null) {
                if (value == null) {
                    value = "";
                }
                SelectFieldClickListener.ResultHandler handler = (SelectFieldClickListener.ResultHandler) dialog.resultListener;
                if (handler.token == handler.owner.cardView.pendingSelect) {
                    SelectFieldClickListener owner = handler.owner;
                    // Stores the value first, then redraws the owner's display view from it using
                    // the owner's options, placeholder and mode.
                    A2uiCardView.setFieldValue(owner.cardView, owner.key, value);
                    A2uiCardView.refreshSelectField(owner.cardView, owner.displayView, value, owner.options, owner.placeholder, owner.multiSelect);
                }
            }
            dialog.dismiss();
        }
    }

    /**
     * An exact, case-sensitive match on option values, not on labels.
     */
    private boolean hasField(String value) {
        Iterator it = this.allFields.iterator();
        while (it.hasNext()) {
            SelectOption field = (SelectOption) it.next();
            if (field.getValue().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An adapter over filteredFields. Each row shows a check mark when its option's value is in
     * selectedValues, and with theming on it colors selected labels with the theme color.
     */
    private final class FieldAdapter extends BaseAdapter {
        private FieldAdapter() {
        }

        @Override
        public final int getCount() {
            return FieldSelectDialog.this.filteredFields.size();
        }

        @Override
        public final Object getItem(int position) {
            if (position < 0 || position >= FieldSelectDialog.this.filteredFields.size()) {
                return null;
            }
            return FieldSelectDialog.this.filteredFields.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position serves as the id, so ids change whenever the filter changes.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            SelectOption field;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_view_holder_leave_msg_field_menu, parent, false);
            }
            if (position < 0 || position >= FieldSelectDialog.this.filteredFields.size()) {
                field = null;
            } else {
                field = (SelectOption) FieldSelectDialog.this.filteredFields.get(position);
            }
            TextView textView = convertView.findViewById(R.id.tv_leave_msg_field_item_name);
            ImageView checkView = convertView.findViewById(R.id.ysf_lv_leave_msg_field_select);
            View divider = convertView.findViewById(R.id.v_transfer_divider);
            textView.setText(field.getLabel());
            boolean selected = FieldSelectDialog.isSelected(FieldSelectDialog.this, field.getValue());
            checkView.setVisibility(selected ? View.VISIBLE : View.GONE);
            if (ThemeManager.getInstance().isThemeEnabled()) {
                int selectedColor = ThemeColorUtils.getThemeColor();
                int textColor = Color.parseColor(ThemeManager.getInstance().getThemeConfig().getColorConfig().getTextColor());
                int lineColor = Color.parseColor(ThemeManager.getInstance().getThemeConfig().getColorConfig().getLineColor());
                textView.setTextColor(selected ? selectedColor : textColor);
                checkView.getDrawable().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                divider.setBackgroundColor(lineColor);
                if (DarkModeUtils.isDarkMode()) {
                    convertView.setBackgroundColor(FieldSelectDialog.this.getContext().getResources().getColor(R.color.ysf_dark_module_line));
                }
            }
            return convertView;
        }
    }
}
