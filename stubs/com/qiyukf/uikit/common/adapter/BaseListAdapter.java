// Stand-in for the SDK's list adapter (com.qiyukf.uikit.common.adapter.BaseListAdapter, not served):
// one row holder per row view, made by the factory.
package com.qiyukf.uikit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qiyukf.ViewHolderFactory;

import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;
    private final ViewHolderFactory factory;

    public BaseListAdapter(Context context, List<T> items, ViewHolderFactory factory) {
        this.context = context;
        this.items = items;
        this.factory = factory;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            holder = factory.create();
            holder.adapter = this;
            holder.view = LayoutInflater.from(context).inflate(holder.getResId(), parent, false);
            holder.view.setTag(holder);
            holder.inflate();
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        holder.position = position;
        holder.refresh(getItem(position));
        return holder.view;
    }
}
