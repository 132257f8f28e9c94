/*
 * Hosts the home screen. initData adds TabMainFragment without a back stack entry and requests
 * external storage permission, ignoring the result. The permission request uses the RxErrorHandler
 * that setupActivityComponent stores, so that method has to run first. The back key and
 * onBackPressed both go to handleExit. handleExit pops the fragment back stack first. If
 * DownloadService is running, it asks before stopping downloads; otherwise it needs two presses
 * within two seconds to finish the activity.
 */
package com.mellador.gamebox.mvp.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.utils.PermissionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jess.arms.di.component.AppComponent;
import com.mellador.gamebox.R;
import com.mellador.gamebox.app.App;
import com.mellador.gamebox.app.DownloadManager;
import com.mellador.gamebox.app.service.DownloadService;
import com.mellador.gamebox.mvp.ui.fragment.TabMainFragment;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class MainActivity extends BaseActivity {

    /**
     * Starts at 0, so the first press always shows the toast, because the elapsed time is far
     * above 2000.
     */
    private long lastBackPressTime;
    private RxErrorHandler errorHandler;

    /**
     * Compares each running service's full class name with serviceName and stops at the first
     * match. On newer Android versions, getRunningServices lists only the caller's own services,
     * and DownloadService is one of them.
     */
    private boolean isServiceRunning(String serviceName){
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = activityManager.getRunningServices(Integer.MAX_VALUE);
        int count = runningService.size();
        if (count <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)){
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        errorHandler = appComponent.rxErrorHandler();
    }

    /**
     * The home fragment is added without a back stack entry, so handleExit's back stack count does
     * not include it.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //首页Fragment
        addFragment(R.id.fragment_root_container, new TabMainFragment(), false);

        // All three callbacks are empty, so granting or denying the permission changes nothing
        // here.
        PermissionUtil.externalStorage(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
            }
        }, new RxPermissions(this), errorHandler);

    }

    @Override
    public boolean useFragment() {
        return super.useFragment();
    }

    public void handleExit() {
        // Fragments added later with a back stack entry are popped one at a time before any exit
        // logic runs.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            //是否是正在下载中的游戏
            if(isServiceRunning(DownloadService.class.getName())) {
                //折出弹窗
                new MaterialDialog.Builder(this)
                        .title("退出")
                        .content("当前有下载中的游戏，退出将中断下载")
                        .positiveText("残忍离去")
                        .negativeText("我再等等")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                //停止后台服务
                                Intent intent = new Intent(MainActivity.this, DownloadService.class) ;
                                // Order on confirm: stop the service, clear its queued tasks, mark
                                // DownloadManager as cancelled, then close the dialog and finish.
                                stopService(intent) ;
                                DownloadService.clearTasks();
                                DownloadManager.getInstance().setCancelled(true);
                                dialog.dismiss();
                                finish();
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).build().show();
            } else {
                // Example: last press at 10000 ms and a new press at 11500 ms gives a gap of 1500,
                // so the activity finishes. A press at 12500 ms gives a gap of 2500, so the toast
                // shows again and the timer resets.
                if(System.currentTimeMillis() - lastBackPressTime > 2000) {
                    // Uses the application context, so the toast is not tied to this activity.
                    Toast.makeText(App.getInstance(), "再按一次退出", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key's down event is consumed here and is not passed on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
