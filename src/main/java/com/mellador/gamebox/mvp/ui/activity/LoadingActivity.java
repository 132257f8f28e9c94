/*
 * Shows a loading screen while a game package is installed or checked in the VirtualCore virtual
 * environment and then launched. initData reads the package name and APK path that start put into
 * the intent. An installed, launchable package goes to GameStarter.checkInstalled, and an
 * uninstalled one with an APK path goes to GameStarter.install; both report back through
 * installCallback. launchApp turns the returned item into a package name and user id,
 * showAppAndLaunch fills in the icon and label and starts the launch, and uiCallback finishes the
 * screen once VirtualCore reports that the app has opened.
 */
package com.mellador.gamebox.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import timber.log.Timber;

import butterknife.BindView;

import com.lody.virtual.client.core.VirtualCore;
import com.jess.arms.di.component.AppComponent;
import com.mellador.gamebox.R;
import com.mellador.gamebox.app.support.GameStarter;
import com.mellador.gamebox.app.support.cache.VirtualAppCache;
import com.mellador.gamebox.mvp.model.entity.va.AppInfoLite;
import com.mellador.gamebox.mvp.model.entity.va.AppItem;
import com.mellador.gamebox.mvp.model.entity.va.InstalledAppItem;
import com.mellador.gamebox.mvp.model.entity.va.VirtualAppItem;

import java.util.Locale;

public class LoadingActivity extends BaseActivity {
    /**
     * Null until showAppAndLaunch loads it from VirtualAppCache.
     */
    private InstalledAppItem appInfo;
    /**
     * Created in initData and used only for the delayed finish after a failed install attempt.
     */
    private Handler handler;
    @BindView(R.id.app_name)
    TextView nameView;

    private static final String EXTRA_INTENT = "KEY_INTENT";
    private static final String EXTRA_USER = "KEY_USER";
    private static final String EXTRA_APK_PATH = "APK_PATH_KEY";
    /**
     * Intent key under which start stores the package name; initData reads it back with the same
     * key.
     */
    private static final String EXTRA_PACKAGE_NAME = "MODEL_ARGUMENT";

    /**
     * Install completion and the installed-app check both lead to the same launch path.
     */
    private GameStarter.InstallCallback installCallback = new GameStarter.InstallCallback() {
        @Override
        public Context getContext() {
            return LoadingActivity.this;
        }

        @Override
        public void onInstallFinished(AppItem appItem) {
            launchApp(appItem);
        }

        @Override
        public void onAppChecked(AppItem appItem) {
            launchApp(appItem);
        }
    };

    /**
     * NEW_TASK lets callers pass a non-Activity context. packageName is used for all install and
     * launch checks.
     */
    public static void start(Context from, String packageName, String apkPath) {
        Intent intent = new Intent(from, LoadingActivity.class);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_APK_PATH, apkPath);
        from.startActivity(intent);
    }

    private void launchApp(AppItem appItem) {
        try {
            if (appItem instanceof InstalledAppItem) {
                ((InstalledAppItem) appItem).isNew = false;
                // Installed items always launch under user 0, and the isNew flag is cleared before
                // the launch.
                showAppAndLaunch(((InstalledAppItem) appItem).packageName, 0, VirtualCore.get().getLaunchIntent(((InstalledAppItem) appItem).packageName, 0));
            } else if (appItem instanceof VirtualAppItem) {
                ((VirtualAppItem) appItem).isNew = false;
                // Virtual items launch under their own userId.
                showAppAndLaunch(((VirtualAppItem) appItem).appInfo.packageName, ((VirtualAppItem) appItem).userId, VirtualCore.get().getLaunchIntent(((VirtualAppItem) appItem).appInfo.packageName, ((VirtualAppItem) appItem).userId));
            }
        } catch (Throwable e) {
            // Any Throwable, including one from getLaunchIntent, is only printed; the screen is
            // not finished on this path.
            e.printStackTrace();
        }
    }

    private void showAppAndLaunch(String packageName, int userId, Intent intent) {
        // The icon and label come from the cache entry for packageName, not from the AppItem that
        // was passed to launchApp.
        appInfo = VirtualAppCache.getInstance().getApp(packageName);
        ImageView ivIcon = findViewById(R.id.app_icon);
        ivIcon.setImageDrawable(appInfo.icon);
        nameView.setText(String.format(Locale.ENGLISH, "%s 启动中...", appInfo.label));
        // With no launch intent, the icon and label are still shown, but nothing is launched and
        // the activity stays open.
        if (intent == null)
            return;
        // The callback is registered for this intent before the launch, so the opened event can
        // reach this activity.
        VirtualCore.get().setUiCallback(intent, uiCallback);
        GameStarter.getInstance().launch(appInfo, intent, userId);
    }
    private final VirtualCore.UiCallback uiCallback = new VirtualCore.UiCallback() {

        @Override
        public void onAppOpened(String packageName, int userId) throws RemoteException {
            installCallback = null;
            finish();
        }
    };

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_loading;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        handler = new Handler();
        String packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        String apkPath = getIntent().getStringExtra(EXTRA_APK_PATH);
        // There are three outcomes. An installed and launchable package is checked and then
        // launched. An installed package that cannot be launched is only logged, and the screen
        // stays open. An uninstalled package is installed only if an APK path was given; otherwise
        // nothing happens.
        if (GameStarter.getInstance().isAppInstalled(packageName)) {
            if(GameStarter.getInstance().isLaunchable(packageName)) {
                Timber.e("app installed, start now");
                GameStarter.getInstance().checkInstalled(packageName, installCallback);
            } else {
                Timber.e("app can't launch...");
            }
        } else {
            Timber.e("not install yet, start install and launch");
            if(!TextUtils.isEmpty(apkPath)) {
                try {
                    // If building AppInfoLite or starting the install throws, a failure message is
                    // shown and the activity finishes 2000 ms later.
                    AppInfoLite lite = new AppInfoLite(packageName, apkPath, true);
                    GameStarter.getInstance().install(lite, installCallback);
                } catch (Exception e) {
                    nameView.setText("校验失败");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000L);
                }

            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
