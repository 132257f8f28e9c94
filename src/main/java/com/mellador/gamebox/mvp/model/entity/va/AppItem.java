/*
 * Read-only contract for an app tile: flags for its state and allowed actions, plus icon and name.
 */
package com.mellador.gamebox.mvp.model.entity.va;

import android.graphics.drawable.Drawable;

public interface AppItem {
    boolean isEnabled();

    boolean isNew();

    boolean isDeletable();

    boolean isMovable();

    boolean isLongClickable();

    boolean isSelected();

    Drawable getIcon();

    String getName();
}
