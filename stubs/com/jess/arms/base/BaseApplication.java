package com.jess.arms.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.ConfigModule;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Stand-in for MVPArms' BaseApplication: applies the ConfigModules named in the manifest
 * meta-data (value "ConfigModule"), runs their AppLifecycles, registers their activity and
 * fragment lifecycle callbacks and holds the AppComponent.
 */
public class BaseApplication extends Application {
    private static final String CONFIG_MODULE_VALUE = "ConfigModule";
    private static Application application;

    private final GlobalConfigModule.Builder configBuilder = new GlobalConfigModule.Builder();
    private final List<AppLifecycles> appLifecycles = new ArrayList<>();
    private final List<ActivityLifecycleCallbacks> activityLifecycles = new ArrayList<>();
    private final List<FragmentManager.FragmentLifecycleCallbacks> fragmentLifecycles = new ArrayList<>();
    private AppComponent appComponent;

    public static Application getApplication() {
        return application;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
        for (ConfigModule module : loadConfigModules(base)) {
            module.applyOptions(base, configBuilder);
            module.injectAppLifecycle(base, appLifecycles);
            module.injectActivityLifecycle(base, activityLifecycles);
            module.injectFragmentLifecycle(base, fragmentLifecycles);
        }
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the response error listener from the ConfigModules reaches this AppComponent;
        // MVPArms instead builds its AppComponent with Dagger from everything the
        // GlobalConfigModule collected.
        appComponent = new AppComponent(new RxErrorHandler(this, configBuilder.getResponseErrorListener()));
        for (ActivityLifecycleCallbacks callbacks : activityLifecycles) {
            registerActivityLifecycleCallbacks(callbacks);
        }
        registerActivityLifecycleCallbacks(new FragmentLifecycleRegistrar());
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.onCreate(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.onTerminate(this);
        }
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    private static List<ConfigModule> loadConfigModules(Context context) {
        List<ConfigModule> modules = new ArrayList<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data in the manifest, metaData is null, so this throws and the catch
            // below reports it as a failure to load; MVPArms' manifest parser checks for null and
            // returns no modules.
            for (String key : info.metaData.keySet()) {
                if (CONFIG_MODULE_VALUE.equals(info.metaData.get(key))) {
                    modules.add((ConfigModule) Class.forName(key).getDeclaredConstructor().newInstance());
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Unable to load the ConfigModules", e);
        }
        return modules;
    }

    /** Registers the injected fragment callbacks on each FragmentActivity as it is created. */
    private class FragmentLifecycleRegistrar implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (!(activity instanceof FragmentActivity)
                    || activity instanceof BaseActivity && !((BaseActivity) activity).useFragment()) {
                return;
            }
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            for (FragmentManager.FragmentLifecycleCallbacks callbacks : fragmentLifecycles) {
                fm.registerFragmentLifecycleCallbacks(callbacks, true);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
