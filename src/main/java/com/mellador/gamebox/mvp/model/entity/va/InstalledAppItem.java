/*
 * Adapts VirtualCore's InstalledAppInfo to AppItem. It keeps the package name and marks the app
 * new when it has not been launched for user 0. Label and icon are loaded through the host
 * PackageManager. All of its action flags return true.
 */
package com.mellador.gamebox.mvp.model.entity.va;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lody.virtual.remote.InstalledAppInfo;

public class InstalledAppItem implements AppItem {
    public String packageName;
    public String label;
    public Drawable icon;
    public boolean pinned;
    public boolean isNew;
    public boolean selected;

    public InstalledAppItem(Context context, InstalledAppInfo installedAppInfo) {
        packageName = installedAppInfo.packageName;
        isNew = !installedAppInfo.isLaunched(0);
        // Uses the ApplicationInfo for the first entry of getInstalledUsers, so that array must
        // not be empty.
        ApplicationInfo applicationInfo = installedAppInfo.getApplicationInfo(installedAppInfo.getInstalledUsers()[0]);
        loadAppDetails(context, applicationInfo);
    }

    /**
     * A null ApplicationInfo leaves label and icon null. Any error is printed and swallowed,
     * keeping whatever loaded before it, e.g. a label but no icon.
     */
    private void loadAppDetails(Context context, ApplicationInfo applicationInfo){
        if (applicationInfo == null)
            return;
        PackageManager pm = context.getPackageManager();

        try{
            CharSequence appName = applicationInfo.loadLabel(pm);
            if (appName != null) {
                label = appName.toString();
            }
            icon = applicationInfo.loadIcon(pm);
        }catch (Throwable e){
            e.printStackTrace();
        }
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
        return label;
    }
}
