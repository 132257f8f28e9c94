package com.jess.arms.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for MVPArms' BaseService: an unbound service that calls init() in onCreate.
 */
public abstract class BaseService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void init();
}
