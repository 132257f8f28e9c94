/*
 * Lets each item pick its own row layout. Subclasses call addItemType to map view types to layout
 * ids. Each item in the list must implement MultiTypeItem, because getItemViewType and
 * onBindViewHolder cast it. A footer view, if one is added, occupies the position just after the
 * last item. The list is kept as passed in, so getData returns the same list the adapter reads.
 */
package com.mellador.commonlib.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellador.commonlib.recycler.entity.MultiTypeItem;

import java.util.List;

/**
 * Adapter whose items carry their own view type, each type registered with a layout, plus an
 * optional footer row after the items (not part of getData()).
 */
public abstract class MultiItemAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    // Negative, so it can't be one of the resource ids used as view types.
    private static final int TYPE_FOOTER = -2;
    private final List data;
    /**
     * Maps a view type to the layout resource inflated for it.
     */
    private final SparseIntArray layouts = new SparseIntArray();
    private View footerView;

    public MultiItemAdapter(List data) {
        this.data = data;
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected int getLayoutId(int viewType) {
        // SparseIntArray returns 0 for a type that was never registered, so addItemType must be
        // called for every type the items can report.
        return layouts.get(viewType);
    }

    protected CommonViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Protected, so subclasses can build holders in another way for the item types.
        return new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    protected abstract void convert(CommonViewHolder holder, MultiTypeItem item);

    public void addFooterView(View footer) {
        this.footerView = footer;
        notifyDataSetChanged();
    }

    public List getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // For example, five items plus a footer give six rows, and position 5 becomes the footer.
        return data.size() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or beyond data.size() can only be the footer, because getItemCount adds
        // at most one row after the items.
        if (position >= data.size()) {
            return TYPE_FOOTER;
        }
        return ((MultiTypeItem) data.get(position)).getViewType();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new CommonViewHolder(footerView);
        }
        return onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // The footer has no item in the list, so it is shown as given and never passed to convert.
        if (holder.getItemViewType() != TYPE_FOOTER) {
            convert(holder, (MultiTypeItem) data.get(position));
        }
    }
}
