/*
 * Inflates the given layout only when no recycled view is offered and stores the holder from
 * newHolder as that view's tag. On every getView it hands the tagged holder and the row's item to
 * render, so subclasses supply just those two methods.
 */
package com.tb.tech.testbest.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tb.tech.testbest.adapter.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A list's rows, each bound through its view holder. The rows are the list given, which the
 * screen may change itself (then calls notifyDataSetChanged) or through setRows.
 */
abstract class RowAdapter<T, H extends BaseViewHolder> extends BaseAdapter {

    private final Activity activity;
    private final int layout;
    /**
     * Kept by reference, so changes the caller makes to its own list show after
     * notifyDataSetChanged.
     */
    private final List<T> rows;

    RowAdapter(Activity activity, int layout, List<T> rows) {
        this.activity = activity;
        this.layout = layout;
        this.rows = rows;
    }

    abstract H newHolder(View itemView);

    abstract void render(H holder, T item);

    /**
     * clear true replaces all rows, false appends; either way the list is redrawn.
     */
    void setRows(List<T> more, boolean clear) {
        if (clear) rows.clear();
        rows.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public T getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as id, so ids shift when rows are inserted or removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layout, parent, false);
            convertView.setTag(newHolder(convertView));
        }
        render((H) convertView.getTag(), rows.get(position));
        return convertView;
    }
}
