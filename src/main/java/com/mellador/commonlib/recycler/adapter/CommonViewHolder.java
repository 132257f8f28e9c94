/*
 * Wraps one row view and caches each child lookup by id, so findViewById runs once per id for the
 * life of the holder, and setText returns the holder so calls can be chained.
 */
package com.mellador.commonlib.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holder that finds its child views by id once and keeps them.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * When the lookup finds nothing, null is cached, and the next call for that id searches the
     * view again.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public CommonViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public View getConvertView() {
        return itemView;
    }
}
