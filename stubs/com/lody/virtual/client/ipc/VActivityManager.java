package com.lody.virtual.client.ipc;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.RemoteException;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.hook.delegate.TaskDescriptionDelegate;
import com.lody.virtual.os.VUserManager;
import com.lody.virtual.remote.InstalledAppInfo;

/**
 * Stand-in for the virtual-app engine's VActivityManager. Nothing really runs: starting an app
 * marks it launched for the user, makes that user current, passes the app's task description
 * (its label) through the TaskDescriptionDelegate and reports the app opened to the UiCallback
 * set for the intent.
 */
public class VActivityManager {
    private static final VActivityManager INSTANCE = new VActivityManager();

    public static VActivityManager get() {
        return INSTANCE;
    }

    /** Returns the task description; null when the package is not installed for that user. */
    public ActivityManager.TaskDescription startActivity(Intent intent, int userId) {
        VirtualCore core = VirtualCore.get();
        String pkg = intent.getComponent().getPackageName();
        InstalledAppInfo info = core.getInstalledAppInfo(pkg, userId);
        if (info == null) {
            return null;
        }
        core.markLaunched(pkg, userId);
        VUserManager.get().setCurrentUser(userId);
        ApplicationInfo applicationInfo = info.getApplicationInfo(userId);
        CharSequence label = applicationInfo != null
                ? applicationInfo.loadLabel(core.getContext().getPackageManager()) : pkg;
        ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(label.toString());
        TaskDescriptionDelegate delegate = core.getTaskDescriptionDelegate();
        if (delegate != null) {
            td = delegate.getTaskDescription(td);
        }
        VirtualCore.UiCallback callback = core.takeUiCallback(intent);
        if (callback != null) {
            try {
                callback.onAppOpened(pkg, userId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return td;
    }
}
