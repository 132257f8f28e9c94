/*
 * Binds a list to a single row layout through the abstract convert, which subclasses implement per
 * item. Row taps go to an optional listener. When an empty view is set and the list has no items,
 * that view replaces the rows as the only item. setData and setEmptyView both call
 * notifyDataSetChanged, so the RecyclerView recounts rows through getItemCount and
 * getItemViewType.
 */
package com.mellador.commonlib.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter binding each item of a list to one layout, with item taps and an optional empty view
 * shown as the only row while the list is empty.
 */
public abstract class ItemClickHelper<T> extends RecyclerView.Adapter<CommonViewHolder> {
    /**
     * Negative, so it differs from 0, the type every normal row reports.
     */
    private static final int TYPE_EMPTY = -1;
    private final int layoutResId;
    private List<T> data;
    private View emptyView;
    private OnItemClickListener onItemClickListener;

    public ItemClickHelper(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    protected abstract void convert(CommonViewHolder holder, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        // Both conditions are needed: with no empty view, an empty list simply shows zero rows.
        return emptyView != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        // For example, an empty list with an empty view set gives 1 row, and three items give 3
        // rows whether or not an empty view is set.
        return showsEmptyView() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? TYPE_EMPTY : 0;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // The empty row wraps the caller's own view rather than inflating one.
            return new CommonViewHolder(emptyView);
        }
        final CommonViewHolder holder = new CommonViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at creation, so
                // rows that moved since binding still report where they are now. NO_POSITION
                // covers a holder that was removed or is waiting for layout.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // The empty row has no item behind it, so convert is skipped and data.get is never called
        // with an index into an empty list.
        if (holder.getItemViewType() != TYPE_EMPTY) {
            convert(holder, data.get(position));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
