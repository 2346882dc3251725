// Stand-in for the SDK's list-row holder (com.qiyukf.uikit.common.adapter.BaseViewHolder, not
// served): BaseListAdapter inflates getResId() once per row view, then refreshes it per item.
package com.qiyukf.uikit.common.adapter;

import android.view.View;

public abstract class BaseViewHolder {

    protected View view;
    protected int position;
    BaseListAdapter<?> adapter;

    protected abstract int getResId();

    protected abstract void inflate();

    protected abstract void refresh(Object item);

    protected final View findView(int id) {
        return view.findViewById(id);
    }

    protected final BaseListAdapter<?> getAdapter() {
        return adapter;
    }
}
