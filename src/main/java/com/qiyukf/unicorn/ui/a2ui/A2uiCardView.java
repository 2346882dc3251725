/*
 * Turns a card's JSON into a tree of Android views and keeps the card's form state for later
 * actions. bind resets all per-card state, then build walks the component tree, and field
 * registers each form field's component, error line, date pattern and initial value by key. The
 * static helpers are what the listener classes call later: they store values (setFieldValue,
 * toggleFieldValue), redraw fields (bindText, refreshSelectField, updateDependents), open the date
 * dialogs (bindStyled, openRangePicker, bindDateRange, pickDate), and validate or collect values
 * for a submit (validateFields, collectFields). All these helpers read maps that the latest bind
 * filled, so they only see the card that is currently shown.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.qiyukf.ActionDataSource;
import com.qiyukf.DataBindingResolver;
import com.qiyukf.MultiValueUtils;
import com.qiyukf.SelectOption;
import com.qiyukf.ValueHelper;
import com.qiyukf.unicorn.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Renders a card from its JSON: {"theme", "data" (surface data), "disabled", "root"}. A component
 * is {"type", ...props}; a prop is a literal or {"binding": path, "fallback": value}. Layouts
 * ("column", "row"; "repeat" binds their children to each item of a list) hold "text", "button"
 * and the form fields "input", "checkbox", "radio", "select", "date", "time", "datetime",
 * "dateRange" and "upload", whose values are kept under their "key" in dataSource.
 */
public class A2uiCardView extends LinearLayout {

    public interface OnActionListener {
        void onLink(String url);

        void onSubmit(String name, Map<String, Object> fields, Map<String, Object> snapshot, List params);
    }

    interface TextViewBinder {
        void applyTo(TextView view);
    }

    interface ClearListener {
        void clear();
    }

    interface DateListener {
        void onDateChanged(Date date);
    }

    interface ColorProvider {
        int resolveColor();
    }

    /**
     * Leaves the two early TextWatcher callbacks empty, so a subclass only has to implement
     * afterTextChanged.
     */
    abstract static class TextWatcherBase implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /** The card's form values by field key. */
    static final class FormData {
        /**
         * Insertion order follows the order in which fields are built, and collectFields and
         * snapshot keep that order.
         */
        final Map<String, String> values = new LinkedHashMap<>();

        String lookup(String key) {
            return values.get(key);
        }

        /**
         * Returns a copy, so edits made after the snapshot do not change it.
         */
        Map<String, Object> snapshot() {
            return new LinkedHashMap<>(values);
        }
    }

    /**
     * Colour of the text on the error lines below fields.
     */
    private static final int ERROR_COLOR = 0xFFE5484D;
    /**
     * Colour of the border around text-style fields.
     */
    private static final int LINE_COLOR = 0xFFE5E7EB;

    OnActionListener listener;
    /**
     * Comes from the card's "disabled" flag. It turns off controls and makes the picker helpers
     * return before any dialog opens.
     */
    boolean disabled;
    final FormData dataSource = new FormData();
    /** Bumped by each opened select dialog and each bind: only the latest dialog writes back. */
    int pendingSelect;
    /**
     * The lambda reads theme each time it is called, so after a rebind it gives the new theme's
     * text colour.
     */
    final ColorProvider colorProvider = () -> this.theme.getText();
    /**
     * Starts from a theme built from null, so colours can be resolved before the first bind.
     */
    private A2uiTheme theme = A2uiTheme.fromJson(null);
    private JSONObject surfaceData;
    /**
     * Maps each field key to its component JSON for validation. A dateRange puts both its start
     * and end keys here, pointing to the same component.
     */
    private final Map<String, JSONObject> fields = new LinkedHashMap<>();
    /**
     * Maps each key to the error line under its field. The two keys of a dateRange share one line.
     */
    private final Map<String, TextView> errors = new HashMap<>();
    /**
     * Holds date patterns by field key. A dateRange stores its pattern only under its main key,
     * which is where openRangePicker looks it up.
     */
    private final Map<String, String> patterns = new HashMap<>();
    /**
     * Image and gradient backgrounds made by applyBackground, kept so the next bind can release
     * them.
     */
    private final List<A2uiBackgroundDrawable> backgrounds = new ArrayList<>();

    public A2uiCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /** Renders card; dynamicData (may be null) is looked in before the card's own data. */
    public void bind(JSONObject card, JSONObject dynamicData) {
        // Each background from the previous bind is released before the list is cleared, so none
        // is left without a release.
        for (A2uiBackgroundDrawable background : backgrounds) {
            background.release();
        }
        backgrounds.clear();
        removeAllViews();
        fields.clear();
        errors.clear();
        patterns.clear();
        // Clears the old values, so the form starts only with the values this card's fields put
        // back.
        dataSource.values.clear();
        pendingSelect++;
        theme = A2uiTheme.fromJson(card.optJSONObject("theme"));
        surfaceData = card.optJSONObject("data");
        disabled = card.optBoolean("disabled");
        JSONObject root = card.optJSONObject("root");
        // The root is built with root=true, which gives it a 12dp default padding and its own
        // background handling in applyBackground.
        View view = root == null ? null : build(root, dynamicData, true);
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private View build(JSONObject component, JSONObject dynamicData, boolean root) {
        // Props are resolved from the component, then the current scope, then the card's surface
        // data.
        ActionDataSource props = new ActionDataSource(component, dynamicData, surfaceData);
        String type = component.optString("type");
        if (type.equals("column") || type.equals("row")) {
            boolean row = type.equals("row");
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(row ? HORIZONTAL : VERTICAL);
            // Padding is in dp. The root defaults to 12 and nested layouts default to 0.
            int padding = dp(component.optInt("padding", root ? 12 : 0));
            layout.setPadding(padding, padding, padding, padding);
            applyBackground(layout, component, root);
            JSONArray children = component.optJSONArray("children");
            // With "repeat", every child is built once for each item, using that item as its
            // scope; for example, 3 items and 2 children give 6 views. Without it, the single
            // scope is passed on. A null scope still makes a one-element list, so the children are
            // built once.
            List<JSONObject> scopes = component.has("repeat") ? props.getRepeatItems() : Arrays.asList(dynamicData);
            for (JSONObject scope : scopes) {
                for (int i = 0; children != null && i < children.length(); i++) {
                    // Entries that are not objects are skipped, and so are components whose type
                    // build does not know, because field returns null for them.
                    View child = children.optJSONObject(i) == null ? null : build(children.optJSONObject(i), scope, false);
                    if (child != null) {
                        // In a row, children share the width equally (width 0 with weight 1). In a
                        // column, they fill the width.
                        LayoutParams params = row ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        // Adds an 8dp gap before every child except the first: on the left in rows
                        // and on top in columns.
                        if (layout.getChildCount() > 0) {
                            params.setMargins(row ? dp(8) : 0, row ? 0 : dp(8), 0, 0);
                        }
                        layout.addView(child, params);
                    }
                }
            }
            return layout;
        }
        if (type.equals("text")) {
            // The theme's text colour is the fallback passed to parseColorOr for the component's
            // "color".
            TextView text = text(props.getString("text"), component.optInt("size", 14),
                    A2uiTheme.parseColorOr(theme.getText(), component.optString("color")));
            text.setTypeface(null, component.optBoolean("bold") ? Typeface.BOLD : Typeface.NORMAL);
            return text;
        }
        if (type.equals("button")) {
            Button button = new Button(getContext());
            button.setText(props.getString("text"));
            button.setTextColor(Color.WHITE);
            // A stroke of 0 makes shape skip the border, so the button is only filled with the
            // primary colour.
            button.setBackground(shape(theme.getPrimary(), 0));
            button.setEnabled(!disabled);
            JSONObject action = props.getJsonObject("action");
            // Without an action, params is empty, and fieldKeys then treats an empty list as
            // meaning every field of the card.
            JSONArray names = action == null ? new JSONArray() : props.getArray(action, "params");
            List<String> params = new ArrayList<>();
            for (int i = 0; i < names.length(); i++) {
                params.add(names.optString(i));
            }
            button.setOnClickListener(new ActionClickListener(this, props, dynamicData, params));
            return button;
        }
        return field(type, component, props);
    }

    /** A labelled form field with its error line; null for an unknown type. */
    private View field(String type, JSONObject component, ActionDataSource props) {
        String key = component.optString("key");
        String value = props.getString("value");
        String placeholder = props.getString("placeholder");
        placeholder = placeholder == null ? "" : placeholder;
        // A field normally has one key. A dateRange replaces this list with its start and end
        // keys.
        List<String> keys = Arrays.asList(key);
        View control;
        if (type.equals("input")) {
            EditText input = new EditText(getContext());
            input.setText(value);
            input.setHint(placeholder);
            input.setTextSize(14);
            input.setTextColor(theme.getText());
            input.setHintTextColor(theme.getTextMinor());
            input.setEnabled(!disabled);
            if (component.optBoolean("multiline")) {
                input.setMinLines(3);
                input.setGravity(Gravity.TOP);
            } else {
                input.setSingleLine(true);
            }
            // Each edit is written under this field's key by the watcher.
            input.addTextChangedListener(new TextWatcherAdapter(this, key));
            control = input;
        } else if (type.equals("checkbox") || type.equals("radio")) {
            LinearLayout group = new LinearLayout(getContext());
            group.setOrientation(VERTICAL);
            boolean highlight = component.optBoolean("highlight", true);
            boolean bold = component.optBoolean("bold");
            // Checkboxes check every option whose value is in the comma-split value. Radios
            // compare each option with the whole value instead.
            List<String> chosen = MultiValueUtils.split(value);
            for (SelectOption option : props.getOptions()) {
                CompoundButton button = type.equals("radio") ? new RadioButton(getContext()) : new CheckBox(getContext());
                button.setText(option.getLabel());
                button.setTag(option.getValue());
                button.setTextColor(theme.getText());
                button.setButtonTintList(ColorStateList.valueOf(theme.getPrimary()));
                button.setChecked(type.equals("radio") ? option.getValue().equals(value) : chosen.contains(option.getValue()));
                button.setEnabled(!disabled);
                if (highlight) {
                    // Colours the initial checked state, before any listener is attached.
                    updateDependents(this, button, bold);
                }
                // Set after the initial check: CardCheckListener toggles on every change.
                button.setOnCheckedChangeListener(type.equals("radio")
                        ? new RadioGroupListener(this, group, key, highlight, bold)
                        : new CardCheckListener(this, key, option, highlight, bold));
                group.addView(button);
            }
            control = group;
        } else if (type.equals("select")) {
            TextView display = fieldText();
            boolean multi = component.optBoolean("multiple");
            List<SelectOption> options = props.getOptions();
            refreshSelectField(this, display, value, options, placeholder, multi);
            // Each select field gets its own SearchState, so dialog search state is not shared
            // between fields.
            display.setOnClickListener(new PickerClickListener(this, options, props, component, key, multi,
                    new FieldSelectDialog.SearchState(), display, placeholder));
            control = display;
        } else if (type.equals("date") || type.equals("time") || type.equals("datetime")) {
            // Default patterns by type: date "yyyy-MM-dd", time "HH:mm", datetime "yyyy-MM-dd
            // HH:mm". A "format" in the component overrides them.
            String pattern = component.optString("format", type.equals("date") ? "yyyy-MM-dd"
                    : type.equals("time") ? "HH:mm" : "yyyy-MM-dd HH:mm");
            // bindStyled and the actions read the pattern back through lookupPattern using this
            // key.
            patterns.put(key, pattern);
            // A one-slot array, so the click lambda and the clear action refer to the same view.
            TextView[] views = {fieldText()};
            bindText(views[0], this, value, placeholder);
            // StyledTextAction keeps the initial value, apparently as bindStyled's fallback start
            // date.
            TextViewBinder picker = new StyledTextAction(this, key, pattern, value);
            views[0].setOnClickListener(v -> picker.applyTo(views[0]));
            control = withClear(views, new ClearTextAction(this, key, views, placeholder));
        } else if (type.equals("dateRange")) {
            patterns.put(key, component.optString("format", "yyyy-MM-dd"));
            // The keys default to the main key with suffixes: for the key "trip" they are
            // "trip.start" and "trip.end".
            keys = Arrays.asList(component.optString("startKey", key + ".start"), component.optString("endKey", key + ".end"));
            String endPlaceholder = props.getString("endPlaceholder");
            endPlaceholder = endPlaceholder == null ? "" : endPlaceholder;
            TextView[] views = {fieldText(), fieldText()};
            String endValue = props.getString("endValue");
            bindText(views[0], this, value, placeholder);
            bindText(views[1], this, endValue, endPlaceholder);
            // The end value is stored here. The start value is stored later, under keys.get(0),
            // together with the other field types.
            dataSource.values.put(keys.get(1), endValue == null ? "" : endValue);
            TextViewBinder start = new ApplyClickCallback(this, props, key, keys, views, placeholder, endPlaceholder);
            TextViewBinder end = new CancelClickCallback(this, props, key, keys, views, placeholder, endPlaceholder);
            views[0].setOnClickListener(v -> start.applyTo(views[0]));
            views[1].setOnClickListener(v -> end.applyTo(views[1]));
            control = withClear(views, new ClearCallback(this, keys.get(0), keys.get(1), views, placeholder, endPlaceholder));
        } else if (type.equals("upload")) {
            TextView display = fieldText();
            // When the placeholder is empty, the upload field shows the built-in hint string
            // instead.
            String hint = placeholder.isEmpty() ? getContext().getString(R.string.ysf_a2ui_upload_hint) : placeholder;
            bindText(display, this, value, hint);
            display.setOnClickListener(v -> {
                // The click does nothing while the card is disabled or when the view is not hosted
                // by a FragmentActivity, because the picker fragment needs a FragmentActivity to
                // attach to.
                if (!disabled && getContext() instanceof FragmentActivity) {
                    A2uiMediaPickerFragment.pick((FragmentActivity) getContext(), url -> {
                        // A null url leaves the stored value and the displayed text as they were.
                        if (url != null) {
                            setFieldValue(this, key, url);
                            bindText(display, this, url, hint);
                        }
                    });
                }
            });
            control = display;
        } else {
            return null;
        }
        // Every field starts with an entry, "" when it has no value, so lookups and validation see
        // the key even before any input.
        dataSource.values.put(keys.get(0), value == null ? "" : value);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(VERTICAL);
        String label = props.getString("label");
        if (label != null) {
            // A required field's label gets " *" added to it.
            box.addView(text(label + (component.optBoolean("required") ? " *" : ""), 14, theme.getText()));
        }
        box.addView(control);
        // The error line stays hidden until validateFields gives it a message.
        TextView error = text("", 12, ERROR_COLOR);
        error.setVisibility(GONE);
        box.addView(error);
        // Registers every key of the field, so each key of a range can be validated and collected,
        // while errors show on the shared line.
        for (String fieldKey : keys) {
            fields.put(fieldKey, component);
            errors.put(fieldKey, error);
        }
        return box;
    }

    private View withClear(TextView[] views, ClearListener clearListener) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Puts " - " between the views of a range, and each view takes an equal share of the
        // width.
        for (int i = 0; i < views.length; i++) {
            if (i > 0) {
                row.addView(text(" - ", 14, theme.getTextMinor()));
            }
            row.addView(views[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        TextView clear = text(getContext().getString(R.string.ysf_a2ui_clear), 14, theme.getPrimary());
        clear.setPadding(dp(8), dp(8), 0, dp(8));
        clear.setOnClickListener(v -> clearListener.clear());
        row.addView(clear);
        return row;
    }

    private TextView text(String value, int sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        return view;
    }

    private TextView fieldText() {
        TextView view = text("", 14, theme.getText());
        view.setPadding(dp(10), dp(8), dp(10), dp(8));
        view.setBackground(shape(Color.TRANSPARENT, LINE_COLOR));
        return view;
    }

    private GradientDrawable shape(int fill, int stroke) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setCornerRadius(dp(4));
        if (stroke != 0) {
            // The stroke is half a dp and at least 1px. At density 3, dp(1) is 3 and 3/2 gives
            // 1px; at density 1, dp(1)/2 is 0, so the maximum gives 1px.
            shape.setStroke(Math.max(1, dp(1) / 2), stroke);
        }
        return shape;
    }

    /**
     * A layout's "backgroundColor", "background" (CSS shorthand), "cornerRadius" and "borderColor";
     * the card's root is white with rounded corners unless it says otherwise.
     */
    private void applyBackground(View view, JSONObject props, boolean root) {
        boolean colored = props.has("background") || props.has("backgroundColor");
        // A nested layout with no background and no border keeps the background it already has.
        if (!colored && !root && !props.has("borderColor")) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // cornerRadius is read in dp. The root defaults to 8dp and other layouts to 0.
        float radius = (float) props.optDouble("cornerRadius", root ? 8 : 0) * density;
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(radii);
        // A layout with no colour of its own gets a transparent fill, but the root always takes
        // its colour from parseBackgroundColor.
        shape.setColor(colored || root ? A2uiTheme.parseBackgroundColor(props) : Color.TRANSPARENT);
        // A border is drawn only for a valid borderColor. Its width is 1dp rounded, and at least
        // 1px.
        if (A2uiTheme.isValidColor(props.optString("borderColor"))) {
            shape.setStroke(Math.max(1, Math.round(density)), A2uiTheme.parseColorOr(0, props.optString("borderColor")));
        }
        ImageLayoutSpec spec = ImageLayoutSpec.parse(props.optString("background"));
        // The plain shape is enough when the background shorthand has neither an image nor a
        // gradient.
        if (spec == null || (spec.imageUrl == null && spec.gradient == null)) {
            view.setBackground(shape);
            return;
        }
        // An explicit backgroundColor is used in place of the colour parsed from the shorthand.
        Integer color = ImageLayoutSpec.parseColor(props.optString("backgroundColor"));
        A2uiBackgroundDrawable background = new A2uiBackgroundDrawable(shape, spec, density, radii, 0, color != null ? color : spec.color);
        view.setBackground(background);
        // The drawable is bound to its host after being set, and it is tracked so the next bind
        // can release it.
        background.bindHost(view);
        backgrounds.add(background);
    }

    private int dp(int value) {
        // Rounds after scaling: for example, 8dp at density 2.75 gives 22px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    static String resolveLink(A2uiCardView cardView, JSONObject payload, JSONObject scope) {
        // The "url" in the payload may be a literal string or a binding object. It is resolved
        // with the scope first and the surface data second.
        Object url = payload == null ? null : payload.opt("url");
        return DataBindingResolver.resolveString(url instanceof String ? (String) url : null,
                url instanceof JSONObject ? (JSONObject) url : null, scope, cardView.surfaceData);
    }

    /** The named fields, or all of the card's when params is empty. */
    private static List<String> fieldKeys(A2uiCardView cardView, List params) {
        List<String> keys = new ArrayList<>();
        // A null or empty params list selects every registered key, in the order they were
        // registered. String.valueOf also accepts entries that are not strings.
        for (Object key : params == null || params.isEmpty() ? cardView.fields.keySet() : params) {
            keys.add(String.valueOf(key));
        }
        return keys;
    }

    /** Shows each field's error line: "required" fields need a value, a value must match "pattern". */
    static boolean validateFields(A2uiCardView cardView, List params) {
        Map<TextView, String> messages = new LinkedHashMap<>();
        for (String key : fieldKeys(cardView, params)) {
            JSONObject field = cardView.fields.get(key);
            TextView error = cardView.errors.get(key);
            // Skips keys that have no field. It also skips a key whose shared error line already
            // has a message, so the second key of a range cannot clear a message found for the
            // first.
            if (field == null || messages.get(error) != null) {
                continue;
            }
            String value = cardView.dataSource.lookup(key);
            String message = null;
            // A value made only of whitespace counts as empty. "pattern" is only checked for
            // values that are not blank, and matches must cover the whole value: "\\d+" rejects
            // "12a".
            if (value == null || value.trim().isEmpty()) {
                if (field.optBoolean("required")) {
                    message = field.optString("requiredMessage", cardView.getContext().getString(R.string.ysf_a2ui_required));
                }
            } else if (field.has("pattern") && !value.matches(field.optString("pattern"))) {
                message = field.optString("patternMessage", cardView.getContext().getString(R.string.ysf_a2ui_invalid));
            }
            messages.put(error, message);
        }
        // Messages are applied only after all keys have been checked. A null message hides the
        // line.
        for (Map.Entry<TextView, String> entry : messages.entrySet()) {
            entry.getKey().setText(entry.getValue());
            entry.getKey().setVisibility(entry.getValue() == null ? GONE : VISIBLE);
        }
        // Returns true only when no field produced a message.
        return !messages.values().stream().anyMatch(message -> message != null);
    }

    static Map<String, Object> collectFields(A2uiCardView cardView, List params) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String key : fieldKeys(cardView, params)) {
            String value = cardView.dataSource.lookup(key);
            // A missing value is sent as "", so every requested key appears in the result.
            values.put(key, value == null ? "" : value);
        }
        return values;
    }

    /** Stores the value; a shown error of the field goes away. */
    static void setFieldValue(A2uiCardView cardView, String key, String value) {
        cardView.dataSource.values.put(key, value);
        TextView error = cardView.errors.get(key);
        if (error != null) {
            // Only hides the error line. Its text stays until validateFields sets it again.
            error.setVisibility(GONE);
        }
    }

    /** Adds the option's value to the field's comma-joined values, or takes it out. */
    static void toggleFieldValue(A2uiCardView cardView, String key, String optionValue) {
        List<String> values = MultiValueUtils.split(cardView.dataSource.lookup(key));
        // If the option was present it is removed, otherwise it is added. For example, "a,b"
        // toggled with "b" becomes "a", and toggled with "c" becomes "a,b,c".
        if (!values.remove(optionValue)) {
            values.add(optionValue);
        }
        setFieldValue(cardView, key, TextUtils.join(",", values));
    }

    /** The value in the text colour, or else the hint in the minor one. */
    static void bindText(TextView view, A2uiCardView cardView, String value, String hint) {
        // A null or empty value counts as empty, so the hint is shown in the minor colour.
        boolean empty = TextUtils.isEmpty(value);
        view.setText(empty ? hint : value);
        view.setTextColor(empty ? cardView.theme.getTextMinor() : cardView.theme.getText());
    }

    /** Shows the labels of the chosen options, or the placeholder. */
    static void refreshSelectField(A2uiCardView cardView, TextView view, String value, List options, String placeholder, boolean multi) {
        // A single select compares its trimmed whole value with each option. The labels follow the
        // order of the chosen values, so a multi value of "2,1" shows label 2, then label 1,
        // joined by ", ". Values that match no option add nothing.
        List<String> chosen = multi ? MultiValueUtils.split(value) : Arrays.asList(value == null ? "" : value.trim());
        List<String> labels = new ArrayList<>();
        for (String one : chosen) {
            for (Object option : options) {
                if (((SelectOption) option).getValue().equals(one)) {
                    labels.add(((SelectOption) option).getLabel());
                }
            }
        }
        bindText(view, cardView, TextUtils.join(", ", labels), placeholder);
    }

    /** The select dialog's title: the field's "title", else its label. */
    static String buildFields(A2uiCardView cardView, ActionDataSource props, JSONObject options) {
        // The options parameter here is the field's component JSON. Its "label" is used, or ""
        // when it has none.
        String title = props.getString("title");
        return title != null ? title : options.optString("label", "");
    }

    /** A checked option takes the primary colour (and bold, when asked); others the text colour. */
    static void updateDependents(A2uiCardView cardView, CompoundButton button, boolean bold) {
        button.setTextColor(button.isChecked() ? cardView.theme.getPrimary() : cardView.theme.getText());
        button.setTypeface(null, bold && button.isChecked() ? Typeface.BOLD : Typeface.NORMAL);
    }

    static void updateGroupDependents(A2uiCardView cardView, ViewGroup group, boolean bold) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Children that are not CompoundButtons, such as other views in the group, are left as
            // they are.
            if (group.getChildAt(i) instanceof CompoundButton) {
                updateDependents(cardView, (CompoundButton) group.getChildAt(i), bold);
            }
        }
    }

    static String lookupPattern(A2uiCardView cardView, String key) {
        return cardView.patterns.get(key);
    }

    /** Opens the picker of a date or time field, at its value, else at fallback, else now. */
    static void bindStyled(A2uiCardView cardView, TextView view, String key, String pattern, String fallback) {
        if (cardView.disabled) {
            return;
        }
        // If the stored value is missing or does not parse, the fallback is tried next. If both
        // fail, pickDate opens at the current time.
        Date current = parseDate(cardView.dataSource.lookup(key), pattern);
        pickDate(cardView, pattern, current != null ? current : parseDate(fallback, pattern), null,
                new TimeTextAction(view, cardView, pattern, key));
    }

    /** Picks the start (and then the end after it) or only the end of a date range. */
    static void openRangePicker(A2uiCardView cardView, ActionDataSource props, String key, List keys, TextView[] views,
                                boolean start, String startHint, String endHint) {
        if (cardView.disabled) {
            return;
        }
        String pattern = lookupPattern(cardView, key);
        String startKey = (String) keys.get(0);
        String endKey = (String) keys.get(1);
        Date from = parseDate(cardView.dataSource.lookup(startKey), pattern);
        Date to = parseDate(cardView.dataSource.lookup(endKey), pattern);
        // Picking the start opens at the current start with no minimum. Picking the end opens at
        // the current end (or at the start if there is no end yet) with the start as its minimum
        // date. For example, a start of 03-10 stops the end dialog from going earlier than the
        // 10th.
        pickDate(cardView, pattern, start || to == null ? from : to, start ? null : from, new DateRangeAction(cardView, start,
                props, key, keys, views, startHint, endHint, start ? null : from, startKey, endKey));
    }

    /** The start is picked: the end is picked next, not before it. */
    static void bindDateRange(A2uiCardView cardView, ActionDataSource props, String key, List keys, TextView[] views,
                              Date start, String startHint, String endHint) {
        // The chosen start is both where the end dialog opens and its minimum date.
        pickDate(cardView, lookupPattern(cardView, key), start, start, new DatePairAction(cardView, start, key,
                (String) keys.get(0), (String) keys.get(1), views, startHint, endHint));
    }

    private static Date parseDate(String text, String pattern) {
        String format = ValueHelper.sanitizePattern(pattern);
        if (TextUtils.isEmpty(text) || format == null) {
            return null;
        }
        try {
            // A fixed Locale.US means that parsing does not change with the device language.
            return new SimpleDateFormat(format, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A date dialog when the pattern has a date part, then a time dialog when it has a time part. */
    private static void pickDate(A2uiCardView cardView, String pattern, Date initial, Date min, DateListener listener) {
        String format = ValueHelper.sanitizePattern(pattern);
        // Text in quotes is removed before looking for pattern letters. For example, in "HH 'day'"
        // the d inside 'day' must not count as a date part.
        String fields = format == null ? "" : format.replaceAll("'[^']*'", "");
        boolean hasDate = fields.matches(".*[yMd].*");
        boolean hasTime = fields.matches(".*[Hhkm].*");
        // Opens at the current time when there is no initial date.
        Calendar calendar = Calendar.getInstance();
        if (initial != null) {
            calendar.setTime(initial);
        }
        Context context = cardView.getContext();
        // The time dialog uses the same calendar, so a date picked just before is kept. The time
        // is picked in 24-hour form.
        Runnable pickTime = () -> new TimePickerDialog(context, (picker, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            listener.onDateChanged(calendar.getTime());
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        // If the pattern has neither a date part nor a time part, no dialog opens and the listener
        // is never called.
        if (!hasDate) {
            if (hasTime) {
                pickTime.run();
            }
            return;
        }
        DatePickerDialog dialog = new DatePickerDialog(context, (picker, year, month, day) -> {
            // DatePickerDialog gives the month 0-based, which is the same as Calendar.MONTH, so it
            // is stored as it is.
            calendar.set(year, month, day);
            if (hasTime) {
                pickTime.run();
            } else {
                listener.onDateChanged(calendar.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Only a range's end dialog passes a minimum, which stops dates before the start from
        // being picked.
        if (min != null) {
            dialog.getDatePicker().setMinDate(min.getTime());
        }
        dialog.show();
    }
}
