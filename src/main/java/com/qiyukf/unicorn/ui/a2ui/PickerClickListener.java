/*
 * Opens a FieldSelectDialog when a picker field on the card is tapped, unless the card is disabled
 * or there are no items. The dialog receives fields built from options, the items, the value
 * stored under key, the multi-select flag and the resolver's selection. Its result goes to a
 * SelectFieldClickListener handler bound to the stored TextView and label.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.view.View;
import android.widget.TextView;

import com.qiyukf.ActionDataSource;

import java.util.List;

import org.json.JSONObject;

final class PickerClickListener implements View.OnClickListener {
    final A2uiCardView cardView;
    final List items;
    final ActionDataSource resolver;
    final JSONObject options;
    final String key;
    final boolean multiSelect;
    /**
     * The same search state instance is passed to every dialog this listener opens.
     */
    final FieldSelectDialog.SearchState searchState;
    final TextView view;
    final String label;

    @Override
    public final void onClick(View view) {
        if (cardView.disabled) {
            return;
        }
        if (items.isEmpty()) {
            return;
        }
        // this.view is the stored TextView, not the clicked view passed to onClick.
        FieldSelectDialog fieldSelectDialog = new FieldSelectDialog(cardView.getContext(),
                A2uiCardView.buildFields(cardView, resolver, options), items,
                cardView.dataSource.lookup(key), multiSelect, resolver.getSelected(),
                searchState, new SelectFieldClickListener(cardView, key, this.view, items, label, multiSelect).newHandler());
        fieldSelectDialog.show();
    }

    PickerClickListener(
            A2uiCardView cardView,
            List items,
            ActionDataSource resolver,
            JSONObject options,
            String key,
            boolean multiSelect,
            FieldSelectDialog.SearchState searchState,
            TextView view,
            String label) {
        this.cardView = cardView;
        this.items = items;
        this.resolver = resolver;
        this.options = options;
        this.key = key;
        this.multiSelect = multiSelect;
        this.searchState = searchState;
        this.view = view;
        this.label = label;
    }
}
