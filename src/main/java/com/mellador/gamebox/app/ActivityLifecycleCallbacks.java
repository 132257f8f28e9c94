/*
 * Logs every lifecycle event of each activity through Timber. Nothing is written until a tree is
 * planted. With a Timber DebugTree planted, the tag is this class's simple name, and AppStartTest
 * looks for entries under that tag.
 */
package com.mellador.gamebox.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import timber.log.Timber;

/**
 * Registered for every activity through GlobalConfiguration. Each callback logs the activity's
 * toString and the event name.
 */
public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The message starts with the activity's toString, so a reader of the log can match
        // entries to one particular activity instance.
        Timber.i(activity.toString() + " - onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Timber.i(activity.toString() + " - onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Timber.i(activity.toString() + " - onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Timber.i(activity.toString() + " - onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Timber.i(activity.toString() + " - onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Timber.i(activity.toString() + " - onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Timber.i(activity.toString() + " - onActivityDestroyed");
    }
}
