package com.mellador.commonlib.recycler.entity;

/**
 * An item of a MultiItemAdapter; its view type picks the row's layout.
 */
public interface MultiTypeItem {
    int getViewType();
}
