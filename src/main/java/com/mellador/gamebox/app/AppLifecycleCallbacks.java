package com.mellador.gamebox.app;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Application 生命周期的空实现
 */
public class AppLifecycleCallbacks implements com.jess.arms.a.a.e {
    /**
     * All three hooks do nothing; app-level startup work goes here.
     */
    @Override
    public void a(@NonNull Context base) {

    }

    @Override
    public void a(@NonNull Application application) {

    }

    @Override
    public void b(@NonNull Application application) {

    }

}
