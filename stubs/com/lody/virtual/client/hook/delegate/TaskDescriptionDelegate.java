package com.lody.virtual.client.hook.delegate;

import android.app.ActivityManager;

/**
 * Stand-in for the virtual-app engine's TaskDescriptionDelegate: rewrites the task description
 * of a started virtual app.
 */
public interface TaskDescriptionDelegate {
    ActivityManager.TaskDescription getTaskDescription(ActivityManager.TaskDescription td);
}
