/*
 * Prefixes a task's label with the current virtual user's name in brackets and keeps the icon and
 * primary color.
 */
package com.mellador.gamebox.app.delegate;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

import com.lody.virtual.client.hook.delegate.TaskDescriptionDelegate;
import com.lody.virtual.os.VUserManager;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class UserTaskDescriptionDelegate implements TaskDescriptionDelegate {

    @Override
    public ActivityManager.TaskDescription getTaskDescription(ActivityManager.TaskDescription td) {
        if (td == null)
            return null;
        String name = "[" + VUserManager.get().getUserName() + "] ";
        String label = td.getLabel() != null ? td.getLabel() : "";
        // The prefix check keeps the name from stacking when a description comes through again:
        // user name A and label Game give [A] Game, and passing that back returns it as is.
        if (!label.startsWith(name)) {
            return new ActivityManager.TaskDescription(name + label, td.getIcon(), td.getPrimaryColor());
        }
        return td;
    }
}
