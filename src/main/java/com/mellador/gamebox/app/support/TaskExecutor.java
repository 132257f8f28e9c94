/*
 * Holds one process-wide TaskExecutor chosen at class load. On Android its executors post
 * runnables to the main looper; elsewhere, each newExecutor call makes a new cached thread pool.
 * GameStarter uses newExecutor to deliver its callbacks.
 */
package com.mellador.gamebox.app.support;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class TaskExecutor {
    private static final TaskExecutor instance = createInstance();

    public static TaskExecutor getInstance() {
        // Logs the instance's class name at error level on every call.
        Timber.e(instance.getClass().toString());
        return instance;
    }

    private static TaskExecutor createInstance() {
        boolean isAndroid = true;

        try {
            Class.forName("android.os.Build");
            // A loadable Build class that reports SDK level 0 is treated as not Android, as is a
            // missing class.
            if (Build.VERSION.SDK_INT == 0) {
                isAndroid = false;
            }
        } catch (ClassNotFoundException ignored) {
            isAndroid = false;
        }
        return isAndroid ? new MainThreadTaskExecutor() : new TaskExecutor();
    }

    public void execute(Runnable runnable) {
        newExecutor().execute(runnable);
    }

    public Executor newExecutor() {
        return Executors.newCachedThreadPool();
    }

    static class MainThreadTaskExecutor extends TaskExecutor {

        @Override
        public Executor newExecutor() {
            // Each call gives a new executor, but all of them post to the main looper, so
            // runnables run on the main thread in the order they were posted.
            return new MainThreadExecutor();
        }

        static class MainThreadExecutor implements Executor {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable runnable) {
                handler.post(runnable);
            }
        }
    }
}
