package com.mellador.commonlib.adapter.model;

import com.mellador.commonlib.recycler.entity.MultiTypeItem;

/**
 * Base of the home feed's row items; subclasses return their view type.
 */
public abstract class BaseViewType implements MultiTypeItem {
}
