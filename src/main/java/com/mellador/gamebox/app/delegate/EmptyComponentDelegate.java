/*
 * Implements the virtual engine's ComponentDelegate with every hook empty. The before and after
 * callbacks for activity create, resume, pause and destroy, the two application create callbacks
 * and onSendBroadcast all return at once, so installing this delegate adds no behavior around
 * component lifecycles or broadcasts.
 */
package com.mellador.gamebox.app.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lody.virtual.client.hook.delegate.ComponentDelegate;

public class EmptyComponentDelegate implements ComponentDelegate {
    @Override
    public void beforeActivityCreate(Activity activity) {

    }

    @Override
    public void beforeActivityResume(Activity activity) {

    }

    @Override
    public void beforeActivityPause(Activity activity) {

    }

    @Override
    public void beforeActivityDestroy(Activity activity) {

    }

    @Override
    public void afterActivityCreate(Activity activity) {

    }

    @Override
    public void afterActivityResume(Activity activity) {

    }

    @Override
    public void afterActivityPause(Activity activity) {

    }

    @Override
    public void afterActivityDestroy(Activity activity) {

    }

    @Override
    public void beforeApplicationCreate(Application application) {

    }

    @Override
    public void afterApplicationCreate(Application application) {

    }

    /**
     * The intent is neither read nor changed here.
     */
    @Override
    public void onSendBroadcast(Intent intent) {

    }
}
