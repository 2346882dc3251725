/*
 * Shows a bottom-anchored dialog in which the user drills down a category tree through five level
 * tabs and confirms one path. Its state is selectedItems, the item picked at each level;
 * selectedLevel, the level whose choices are listed; and displayItems, the list the adapter draws.
 * Tab clicks and row clicks change that state and then call updateCategoryViews, which re-enables
 * and recolors the tabs, refills displayItems, refreshes the adapter and rewrites the summary.
 * Confirm turns the selection into a JSON object for the listener.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.notification.WorkSheetTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WorkSheetCategoryDialog extends Dialog {
    private final Context context;
    private List<WorkSheetTemplate.CategoryItemBean> categories;
    /**
     * Fixed item with id 0 that is listed first at level 0 and is selected by default when the
     * dialog opens.
     */
    private final WorkSheetTemplate.CategoryItemBean rootItem;
    /**
     * Index k holds the item chosen at level k, so the list reads as a path from the top.
     * onItemClick may swap in a new list, so always read it through this field.
     */
    private ArrayList selectedItems;
    /**
     * Shared with the adapter, so it is cleared and refilled in place; assigning a new list would
     * leave the adapter drawing the old one.
     */
    private final ArrayList displayItems;
    /**
     * Level 0 lists rootItem plus categories; a level k above 0 lists the children of
     * selectedItems[k - 1]. It also picks the highlighted tab.
     */
    private int selectedLevel;
    private ListView listView;
    private TextView summaryView;
    private Button okButton;
    private CategoryAdapter adapter;
    private OnCategorySelectListener listener;
    private LinearLayout categoryLayout;
    private TextView infoView;
    private ImageView closeView;
    private String title;
    private LinearLayout infoLayout;

    public WorkSheetCategoryDialog(Context context, String title,
                                   List<WorkSheetTemplate.CategoryItemBean> categories, OnCategorySelectListener listener) {
        super(context, R.style.ysf_popup_dialog_style);
        this.rootItem = createUncategorizedItem();
        this.selectedItems = new ArrayList<>();
        this.displayItems = new ArrayList<>();
        this.selectedLevel = 0;
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        this.title = title;
        initView();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window to match its parent in both directions and anchors it at the bottom of
        // the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    protected final void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ysf_activity_work_sheet_category, null);
        setContentView(contentView);
        this.okButton = contentView.findViewById(R.id.ysf_btn_work_sheet_ok);
        this.summaryView = contentView.findViewById(R.id.ysf_tv_work_sheet_category_summary);
        this.categoryLayout = contentView.findViewById(R.id.ysf_ll_work_sheet_category);
        this.listView = contentView.findViewById(R.id.ysf_lv_work_sheet_select);
        this.infoView = contentView.findViewById(R.id.ysf_work_sheet_category_info);
        this.closeView = contentView.findViewById(R.id.ysf_work_sheet_category_close);
        this.infoLayout = contentView.findViewById(R.id.ysf_ysf_work_sheet_info_parent);
        // An empty or null title keeps whatever text the layout gives the info view.
        if (!TextUtils.isEmpty(title)) {
            infoView.setText(title);
        }
        closeView.setOnClickListener(new CategoryCloseClickListener(this));
        // Theme colors apply only when theming is on; the dark-mode background tint is nested
        // inside, so it needs both conditions.
        if (ThemeManager.getInstance().isThemeEnabled()) {
            TextColorUtils.apply(infoView);
            closeView.getDrawable().setColorFilter(IconColorUtils.getColor(), PorterDuff.Mode.SRC_IN);
            okButton.setTextColor(Color.parseColor(ThemeManager.getInstance().getThemeConfig().getColorConfig().getButtonTextColor()));
            okButton.getBackground().setColorFilter(ThemeColorUtils.getThemeColor(), PorterDuff.Mode.SRC_IN);
            if (DarkModeUtils.isDarkMode()) {
                infoLayout.getBackground().setColorFilter(context.getResources().getColor(R.color.ysf_dark_module), PorterDuff.Mode.SRC_IN);
            }
        }
        // The tabs and the adapter must exist before updateCategoryViews, because it walks
        // categoryLayout's children and calls notifyDataSetChanged on the adapter.
        addLevelTabs();
        setupListView();
        setupConfirmButton();
        // When called from the constructor, selectedItems is still empty here, so the root item
        // becomes the selection and selectedLevel comes out as 0.
        if (selectedItems == null || selectedItems.isEmpty()) {
            selectedItems = new ArrayList<>();
            selectedItems.add(rootItem);
        }
        selectedLevel = selectedItems.size() - 1;
        if (selectedLevel == 0) {
            displayItems.add(rootItem);
            displayItems.addAll(categories);
        } else {
            WorkSheetTemplate.CategoryItemBean parent = (WorkSheetTemplate.CategoryItemBean) selectedItems.get(selectedLevel - 1);
            if (parent.getChildren() != null) {
                displayItems.addAll(parent.getChildren());
            }
        }
        updateCategoryViews();
    }

    private void addLevelTabs() {
        String[] levels = new String[]{context.getString(R.string.ysf_level_1), context.getString(R.string.ysf_level_2),
                context.getString(R.string.ysf_level_3), context.getString(R.string.ysf_level_4), context.getString(R.string.ysf_level_5)};
        int totalLevels = levels.length;
        int screenWidth = ScreenUtils.getScreenWidth();
        int horizontalPadding = ScreenUtils.dpToPx(null, 32.0F);
        int availableWidth = screenWidth - horizontalPadding;
        // Uses integer division: with a 1080 px screen and 96 px of padding, (1080 - 96) / 5 gives
        // 196 px per tab and drops the 4 px remainder.
        int itemWidth = availableWidth / totalLevels;
        for (int i = 0; i < levels.length; i++) {
            TextView tabView = new TextView(context);
            tabView.setGravity(Gravity.CENTER);
            tabView.setText(levels[i]);
            tabView.setTextSize(16.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            tabView.setLayoutParams(params);
            categoryLayout.addView(tabView);
            // Copied into an effectively final local so that each lambda keeps its own index
            // rather than the loop variable.
            int level = i;
            tabView.setOnClickListener(v -> onLevelClick(level, v));
        }
    }

    private static WorkSheetTemplate.CategoryItemBean createUncategorizedItem() {
        WorkSheetTemplate.CategoryItemBean item = new WorkSheetTemplate.CategoryItemBean();
        item.setId(0L);
        item.setName("未分类");
        return item;
    }

    private void setupListView() {
        // displayItems is handed to the adapter as its data, and each row is created as a
        // MenuViewHolder through the factory.
        this.adapter = new CategoryAdapter(this.context, this.displayItems, new ViewHolderFactory(MenuViewHolder.class));
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }

    private void setupConfirmButton() {
        this.okButton.setOnClickListener(this::onConfirmClick);
    }

    private void onLevelClick(int level, View view) {
        // A disabled tab lies beyond what the selection reaches, so it is ignored and the user
        // cannot jump to a level with nothing to list.
        if (!view.isEnabled()) {
            return;
        }
        this.selectedLevel = level;
        updateCategoryViews();
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WorkSheetTemplate.CategoryItemBean selectedItem = (WorkSheetTemplate.CategoryItemBean) this.displayItems.get(position);
        // Choosing at level 0 restarts the path; choosing at a deeper level drops every pick from
        // that level on. For example, with picks [A, B, C] at level 1, the list becomes [A], then
        // [A, X] once X is added.
        if (this.selectedLevel == 0) {
            this.selectedItems.clear();
        } else if (this.selectedLevel < this.selectedItems.size()) {
            this.selectedItems = new ArrayList(this.selectedItems.subList(0, this.selectedLevel));
        }
        this.selectedItems.add(selectedItem);
        // Only an item with children moves to the next level. Picking a leaf keeps the same list
        // open, with the check mark moved to the leaf.
        if (selectedItem.hasChildren()) {
            this.selectedLevel++;
        }
        updateCategoryViews();
    }

    private void updateCategoryViews() {
        // Tabs below selectedItems.size() are reachable picks. The tab right after them is enabled
        // only if the last pick has children, and later tabs are disabled. With picks [A, B] where
        // B has children, tabs 0 to 2 are enabled and 3 and 4 are not.
        for (int i = 0; i < this.categoryLayout.getChildCount(); i++) {
            TextView tabView = (TextView) this.categoryLayout.getChildAt(i);
            if (i < this.selectedItems.size()) {
                tabView.setEnabled(true);
            } else if (i == this.selectedItems.size()) {
                WorkSheetTemplate.CategoryItemBean lastSelected = (WorkSheetTemplate.CategoryItemBean) this.selectedItems.get(this.selectedItems.size() - 1);
                tabView.setEnabled(lastSelected.hasChildren());
            } else {
                tabView.setEnabled(false);
            }
            // The current level's tab is blue or takes the theme highlight; other enabled tabs are
            // black or use the themed text color; disabled tabs are grey.
            if (i == this.selectedLevel) {
                tabView.setTextColor(context.getResources().getColor(R.color.ysf_blue_61a7ea));
                if (ThemeManager.getInstance().isThemeEnabled()) {
                    HighlightTextUtils.apply(tabView);
                }
            } else if (tabView.isEnabled()) {
                tabView.setTextColor(context.getResources().getColor(R.color.ysf_black));
                if (ThemeManager.getInstance().isThemeEnabled()) {
                    TextColorUtils.apply(tabView);
                }
            } else {
                tabView.setTextColor(context.getResources().getColor(R.color.ysf_grey_b3b3b3));
            }
        }
        // Rebuilt from the state on every call, so the list always matches selectedLevel; a level
        // above selectedItems.size() leaves it empty.
        this.displayItems.clear();
        if (this.selectedLevel == 0) {
            this.displayItems.add(this.rootItem);
            this.displayItems.addAll(this.categories);
        } else if (this.selectedLevel > 0 && this.selectedLevel <= this.selectedItems.size()) {
            WorkSheetTemplate.CategoryItemBean parent = (WorkSheetTemplate.CategoryItemBean) this.selectedItems.get(this.selectedLevel - 1);
            if (parent.getChildren() != null) {
                this.displayItems.addAll(parent.getChildren());
            }
        }
        this.adapter.notifyDataSetChanged();
        // The summary joins the names with '>'. A name longer than five characters is cut to its
        // first four plus "...", so a six-character name shows four characters and the ellipsis,
        // while a five-character name is kept whole. Null names are skipped.
        StringBuilder pathBuilder = new StringBuilder();
        Iterator i = this.selectedItems.iterator();
        while (i.hasNext()) {
            WorkSheetTemplate.CategoryItemBean item = (WorkSheetTemplate.CategoryItemBean) i.next();
            String name = item.getName();
            if (name != null) {
                if (name.length() > 5) {
                    pathBuilder.append(name.substring(0, 4));
                    pathBuilder.append("...");
                } else {
                    pathBuilder.append(name);
                }
                pathBuilder.append(">");
            }
        }
        if (pathBuilder.length() > 0 && pathBuilder.charAt(pathBuilder.length() - 1) == '>') {
            pathBuilder.deleteCharAt(pathBuilder.length() - 1);
        }
        this.summaryView.setText(pathBuilder.toString());
    }

    /**
     * Builds path, id and idpath from the selection: path joins names with '/', id is the last
     * pick's id, and idpath lists every pick's id in order. Picks Hardware (id 1) and Printer (id
     * 7) give path "Hardware/Printer", id 7 and idpath [1, 7].
     */
    private void onConfirmClick(View view) {
        JSONObject category = new JSONObject();
        if (!this.selectedItems.isEmpty()) {
            WorkSheetTemplate.CategoryItemBean lastSelected = (WorkSheetTemplate.CategoryItemBean) this.selectedItems.get(this.selectedItems.size() - 1);
            StringBuilder path = new StringBuilder();
            Iterator i = this.selectedItems.iterator();
            while (i.hasNext()) {
                WorkSheetTemplate.CategoryItemBean item = (WorkSheetTemplate.CategoryItemBean) i.next();
                if (item.getName() != null) {
                    path.append(item.getName());
                    path.append("/");
                }
            }
            // Drops the trailing '/'. If every name is null, the path stays empty but is still
            // put.
            if (path.length() > 0) {
                path.deleteCharAt(path.length() - 1);
            }
            try {
                // A failed put is ignored, leaving that key unset.
                category.put("path", path.toString());
            } catch (JSONException e) {
            }
            try {
                category.put("id", lastSelected.getId());
            } catch (JSONException e) {
            }
            JSONArray idpath = new JSONArray();
            Iterator idIterator = this.selectedItems.iterator();
            while (idIterator.hasNext()) {
                WorkSheetTemplate.CategoryItemBean item = (WorkSheetTemplate.CategoryItemBean) idIterator.next();
                Long itemId = item.getId();
                try {
                    idpath.put(itemId);
                } catch (Exception e) {
                }
            }
            try {
                category.put("idpath", idpath);
            } catch (JSONException e) {
            }
        }
        // Without a listener, confirm leaves the dialog open.
        if (this.listener != null) {
            // the work sheet form stores the selection and shows its path
            if (category.has("path")) {
                // Runs only when a path was put, which needs a non-empty selection; the dialog is
                // cancelled below either way.
                this.listener.onCategorySelected(category);
            }
            this.cancel();
        }
    }

    public interface OnCategorySelectListener {
        void onCategorySelected(JSONObject category);
    }

    /**
     * Row view for one category, made of a name, a check mark and a divider; the check is shown on
     * the item picked at the current level.
     */
    public static final class MenuViewHolder extends com.qiyukf.uikit.common.adapter.BaseViewHolder {
        private TextView nameView;
        private ImageView checkView;
        private View dividerView;

        public MenuViewHolder() {
        }

        protected final int getResId() {
            return R.layout.ysf_view_holder_work_sheet_menu;
        }

        protected final void inflate() {
            this.nameView = view.findViewById(R.id.ysf_tv_work_sheet_item_name);
            this.checkView = view.findViewById(R.id.ysf_iv_select);
            this.dividerView = view.findViewById(R.id.ysf_tv_work_sheet_item_divider);
            if (ThemeManager.getInstance().isThemeEnabled()) {
                DividerThemeUtils.applyTheme(this.dividerView);
            }
        }

        /**
         * Reaches the dialog's selection through the adapter, because this class is static and has
         * no outer instance.
         */
        protected final void refresh(Object data) {
            WorkSheetTemplate.CategoryItemBean item = (WorkSheetTemplate.CategoryItemBean) data;
            this.nameView.setText(item.getName());
            WorkSheetCategoryDialog.CategoryAdapter adapter = (WorkSheetCategoryDialog.CategoryAdapter) this.getAdapter();
            boolean isSelected = false;
            // When selectedLevel equals selectedItems.size(), the user has moved into the children
            // of the last pick, and no row is checked yet.
            if (adapter.dialog.selectedLevel < adapter.dialog.selectedItems.size()) {
                WorkSheetTemplate.CategoryItemBean selectedItem = (WorkSheetTemplate.CategoryItemBean) adapter.dialog.selectedItems.get(adapter.dialog.selectedLevel);
                if (item.getId() == selectedItem.getId()) {
                    isSelected = true;
                }
            }
            if (isSelected) {
                this.checkView.setVisibility(View.VISIBLE);
                if (ThemeManager.getInstance().isThemeEnabled()) {
                    HighlightTextUtils.apply(this.nameView);
                    this.checkView.getDrawable().setColorFilter(ThemeColorUtils.getThemeColor(), PorterDuff.Mode.SRC_IN);
                }
            } else {
                this.checkView.setVisibility(View.GONE);
                if (ThemeManager.getInstance().isThemeEnabled()) {
                    TextColorUtils.apply(this.nameView);
                }
            }
        }
    }

    private final class CategoryAdapter extends com.qiyukf.uikit.common.adapter.BaseListAdapter<WorkSheetTemplate.CategoryItemBean> {
        final WorkSheetCategoryDialog dialog = WorkSheetCategoryDialog.this;

        public CategoryAdapter(Context context, List data, ViewHolderFactory holderBuilder) {
            super(context, data, holderBuilder);
        }
    }
}
