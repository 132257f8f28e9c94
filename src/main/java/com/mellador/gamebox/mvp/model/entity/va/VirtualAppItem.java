/*
 * AppItem for an app as seen by one VirtualCore user. It copies name and icon from an
 * InstalledAppItem. It marks the app new when it has not been launched under that user id.
 */
package com.mellador.gamebox.mvp.model.entity.va;

import android.graphics.drawable.Drawable;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;

public class VirtualAppItem implements AppItem {
    public InstalledAppInfo appInfo;
    public String name;
    public Drawable icon;
    public int userId;
    public boolean isNew;
    public boolean selected;

    public VirtualAppItem(InstalledAppItem app, int userId) {
        this.userId = userId;
        this.appInfo = VirtualCore.get().getInstalledAppInfo(app.packageName, 0);
        isNew = !appInfo.isLaunched(userId);

        if (app.icon != null) {
            // A drawable made from the constant state shares resources with the original but keeps
            // its own state, so changes such as bounds leave the InstalledAppItem's icon alone.
            // Without a constant state the icon stays null.
            Drawable.ConstantState cs = app.icon.getConstantState();
            if (cs != null) {
                icon = cs.newDrawable();
            }
        }

        name = app.label;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isNew() {
        return isNew;
    }

    @Override
    public boolean isDeletable() {
        return true;
    }

    @Override
    public boolean isMovable() {
        return true;
    }

    @Override
    public boolean isLongClickable() {
        return true;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getName() {
        return name;
    }
}
