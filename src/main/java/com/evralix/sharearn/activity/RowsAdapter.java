/*
 * Shows a caller-owned list in a ListView, one inflated row layout per item, with the subclass's
 * bind filling each row. The list is stored by reference, not copied, so rows change once the
 * owner edits the list and calls notifyDataSetChanged.
 */
package com.evralix.sharearn.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The rows of a list screen: one row layout, filled from its item by bind.
 */
abstract class RowsAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<T> data;
    private final int layoutId;

    RowsAdapter(Context context, List<T> data, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so bind must set every view in the row each time, or values from an
        // earlier item stay visible.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        bind(convertView, data.get(position));
        return convertView;
    }

    abstract void bind(View convertView, T item);
}
