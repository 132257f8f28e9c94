package com.lody.virtual.remote;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lody.virtual.client.core.VirtualCore;

/**
 * Stand-in for the virtual-app engine's InstalledAppInfo: a snapshot of one installed package,
 * its APK path, the users holding it (ascending) and those that have launched it.
 */
public class InstalledAppInfo {
    public String packageName;
    public String apkPath;
    private final int[] installedUsers;
    private final int[] launchedUsers;

    public InstalledAppInfo(String packageName, String apkPath, int[] installedUsers, int[] launchedUsers) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.installedUsers = installedUsers;
        this.launchedUsers = launchedUsers;
    }

    public boolean isLaunched(int userId) {
        return contains(launchedUsers, userId);
    }

    public int[] getInstalledUsers() {
        return installedUsers;
    }

    /** Read from the APK, with its path set so that loadLabel and loadIcon work; null for another user. */
    public ApplicationInfo getApplicationInfo(int userId) {
        if (!contains(installedUsers, userId)) {
            return null;
        }
        PackageManager pm = VirtualCore.get().getContext().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            return null;
        }
        ApplicationInfo applicationInfo = info.applicationInfo;
        applicationInfo.sourceDir = apkPath;
        applicationInfo.publicSourceDir = apkPath;
        return applicationInfo;
    }

    private static boolean contains(int[] ids, int id) {
        for (int i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }
}
