/*
 * A list adapter for a field dialog's options that marks a row as checked by looking up its text
 * in a selection set it shares with its caller.
 */
package com.qiyukf;

import android.content.Context;

import com.qiyukf.uikit.common.adapter.BaseListAdapter;

import java.util.HashSet;
import java.util.List;

/** The options of a field dialog; a row is checked while its text is in the selection. */
final class FieldMenuAdapter extends BaseListAdapter<String> implements SelectionAdapter {

    /**
     * The caller's own set, so isSelected always reads the caller's current selection.
     */
    private final HashSet<String> selected;

    FieldMenuAdapter(Context context, List<String> items, ViewHolderFactory factory, int type, HashSet<String> selected) {
        super(context, items, factory);
        this.selected = selected;
    }

    @Override
    public boolean isSelected(int position) {
        return selected.contains(getItem(position));
    }
}
