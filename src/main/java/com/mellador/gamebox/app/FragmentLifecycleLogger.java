/*
 * Receives fragment lifecycle events from a FragmentManager and logs each one with Timber, using
 * the fragment's toString(). It also marks every created fragment as retained and reports page
 * start and end to MobclickAgent on resume and pause. GlobalConfiguration adds an instance to the
 * framework's fragment lifecycle list.
 */
package com.mellador.gamebox.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import timber.log.Timber;

import com.umeng.analytics.MobclickAgent;

public class FragmentLifecycleLogger extends FragmentManager.FragmentLifecycleCallbacks {
    @Override
    public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        Timber.i(f.toString() + " - onFragmentActivityCreated");
    }

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        Timber.i(f.toString() + " - onFragmentAttached");
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        Timber.i(f.toString() + " - onFragmentCreated");
        // setRetainInstance(true) is applied to every fragment this callback sees, so the
        // framework keeps those instances across configuration changes of their activity instead
        // of recreating them.
        f.setRetainInstance(true);
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        Timber.i(f.toString() + " - onFragmentDestroyed");
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {
        Timber.i(f.toString() + " - onFragmentDetached");
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        Timber.i(f.toString() + " - onFragmentPaused");
        // onPageEnd here pairs with onPageStart in onFragmentResumed, both keyed by the fragment's
        // class name, so each resumed-to-paused span counts as one page visit.
        MobclickAgent.onPageEnd(f.getClass().getName());//统计页面
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        Timber.i(f.toString() + " - onFragmentResumed");
        // The full class name is the page name, so two instances of one fragment class are
        // reported as the same page.
        MobclickAgent.onPageStart(f.getClass().getName());
    }

    @Override
    public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        Timber.i(f.toString() + " - onFragmentSaveInstanceState");
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        Timber.i(f.toString() + " - onFragmentStarted");
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        Timber.i(f.toString() + " - onFragmentStopped");
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        Timber.i(f.toString() + " - onFragmentViewCreated");
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        Timber.i(f.toString() + " - onFragmentViewDestroyed");
    }
}
