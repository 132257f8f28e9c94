/*
 * Queues game install, launch and install-check requests onto a private background HandlerThread
 * and reports results to a caller's InstallCallback. install and checkInstalled store the callback
 * in a shared field and post a message, and the handler thread reads that field when it finishes.
 * installApp either installs a fresh package or adds an already installed one for another virtual
 * user. finishPrepare then pads the work to at least 1500 ms, marks the item new and hands it to
 * the callback through TaskExecutor. launch and the direct query methods never touch the callback.
 */
package com.mellador.gamebox.app.support;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.lody.virtual.os.VUserManager;
import com.lody.virtual.remote.InstallResult;
import com.lody.virtual.remote.InstalledAppInfo;
import com.mellador.gamebox.app.support.cache.VirtualAppCache;
import com.mellador.gamebox.mvp.model.entity.va.AppInfoLite;
import com.mellador.gamebox.mvp.model.entity.va.AppItem;
import com.mellador.gamebox.mvp.model.entity.va.InstalledAppItem;
import com.mellador.gamebox.mvp.model.entity.va.VirtualAppItem;

import java.io.IOException;

/**
 * Install, launch and check requests all run on one HandlerThread, one at a time, in send order.
 * Only one InstallCallback is held: a later install or checkInstalled replaces it, and it is
 * cleared after firing once. A report goes to the callback held when its request was handled.
 */
public class GameStarter {
    /**
     * Message codes that handleMessage switches on; any other code is ignored.
     */
    private static final int MSG_INSTALL = 10001;
    private static final int MSG_LAUNCH = 10002;
    private static final int MSG_CHECK_INSTALLED = 10003;
    private MessageHandler handler;
    /**
     * Written by install and checkInstalled on the caller's thread, and read and cleared on the
     * handler and executor threads.
     */
    private InstallCallback callback;

    /**
     * The instance and its thread are created on the first getInstance call, when this holder
     * class is initialized.
     */
    private static final class InstanceHolder {
        private static GameStarter INSTANCE = new GameStarter();
    }

    public interface InstallCallback {
        Context getContext();
        void onInstallFinished(AppItem appItem);
        void onAppChecked(AppItem appItem);
    }

    private GameStarter() {
        // The thread is started and never quit here, so its looper serves requests for the life of
        // the process.
        HandlerThread thread = new HandlerThread("GAME_START_HANDLER");
        thread.start();
        handler = new MessageHandler(thread.getLooper());
    }

    public static GameStarter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INSTALL:
                    AppInfoLite entity = (AppInfoLite)msg.obj;
                    // A failed install is only printed, so this thread goes on with later requests.
                    try {
                        installApp(entity);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_LAUNCH:
                    LaunchRequest request = (LaunchRequest)msg.obj;
                    launchApp(request.entity, request.intent, request.userId);
                    break;
                case MSG_CHECK_INSTALLED:
                    String packageName = (String)msg.obj;
                    notifyIfInstalled(packageName);
                    break;
            }
        }
    }

    private void finishPrepare(final AppItem item, String pkg, boolean preOpt) {
        // Captured before the wait, so the report goes to the callback held now even if install or
        // checkInstalled replaces the field during the sleep.
        final InstallCallback requester = callback;
        long start = System.currentTimeMillis();
        if (preOpt) {
            try {
                VirtualCore.get().preOpt(pkg);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // wait until at least 1500 ms have passed since start
        long elapsed = System.currentTimeMillis() - start;
        // Example: if preOpt took 400 ms, the thread sleeps 1100 ms more; if it took 2000 ms,
        // there is no sleep.
        if (elapsed <  1500) {
            try {
                Thread.sleep(1500 - elapsed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Both item types get the same flags: selected, which installApp set true, is cleared and
        // isNew is set before the callback sees the item.
        if (item instanceof InstalledAppItem) {
            InstalledAppItem entity = (InstalledAppItem)item;
            entity.selected = false;
            entity.isNew = true;
        } else if (item instanceof VirtualAppItem) {
            VirtualAppItem target = (VirtualAppItem)item;
            target.selected = false;
            target.isNew = true;
        }

        // On Android, TaskExecutor gives an executor that posts to the main looper, so
        // onInstallFinished runs on the main thread.
        TaskExecutor.getInstance().newExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The callback fires at most once, to the caller that was waiting for this
                // install. Another report needs a new install or checkInstalled call.
                if (requester != null) {
                    requester.onInstallFinished(item);
                    // The field is cleared only if no newer request replaced it, so a later
                    // caller's callback is kept.
                    if (callback == requester) {
                        callback = null;
                    }
                }
            }
        });
    }

    private class InstallState {
        private boolean installed;
        private int userId;
        private InstalledAppItem entity;
    }

    private void installApp(final AppInfoLite entity) {
        InstallState state = new InstallState();
        // A non-null result means the package is already in the virtual engine, so it is added for
        // another user instead of being installed again.
        InstalledAppInfo info = VirtualCore.get().getInstalledAppInfo(entity.packageName, 0);
        state.installed = info != null;
        if (state.installed) {
            // first user id that does not hold the package yet
            int[] users = info.getInstalledUsers();
            // Picks the first index whose entry differs from it, or the array length if none does:
            // users [0, 1, 3] give 2, and [0, 1] also give 2.
            int userId = users.length;
            for (int i = 0; i < users.length; i++) {
                if (users[i] != i) {
                    userId = i;
                    break;
                }
            }
            state.userId = userId;
            // A missing user is created first and named from its one-based number, so userId 2
            // becomes Space 3. A failed create or install throws, handleMessage prints it, and no
            // callback fires for that request.
            if (VUserManager.get().getUserInfo(userId) == null) {
                String name = "Space " + (userId + 1);
                if (VUserManager.get().createUser(name, 2) == null) {
                    throw new IllegalStateException();
                }
            }

            if (!VirtualCore.get().installPackageAsUser(userId, entity.packageName)) {
                throw new IllegalStateException();
            }
        } else {
            if (!installPackage(entity).isSuccess) {
                throw new IllegalStateException();
            }
        }
        state.entity = VirtualAppCache.getInstance().getApp(entity.packageName);

        // Only a copy added for a user other than 0 is wrapped in VirtualAppItem with its user id
        // and skips preOpt. A fresh install, or a re-add that lands on user 0, reports the plain
        // cached item.
        boolean multiInstall = state.installed && state.userId != 0;
        if (!multiInstall) {
            InstalledAppItem item = state.entity;
            item.selected = true;
            finishPrepare(item, entity.packageName, true);
        } else {
            VirtualAppItem target = new VirtualAppItem(state.entity, state.userId);
            target.selected = true;
            finishPrepare(target, entity.packageName, false);
        }
    }

    private class LaunchRequest {
        public Intent intent;
        public InstalledAppItem entity;
        public int userId;
        public LaunchRequest(Intent intent, InstalledAppItem entity, int userId) {
            this.intent = intent;
            this.entity = entity;
            this.userId = userId;
        }
    }

    private void launchApp(InstalledAppItem entity, Intent intent, int userId) {
        // Pinned apps skip preOpt. Any preOpt exception is printed, and the activity is still
        // started for the given user.
        if (!entity.pinned) {
            try {
                VirtualCore.get().preOpt(entity.packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        VActivityManager.get().startActivity(intent, userId);
    }

    private void notifyIfInstalled(String pkg) {
        // With no callback held, nothing happens. When the package is not installed for user 0,
        // nothing is reported and the callback stays in place for a later request.
        final InstallCallback requester = callback;
        if (requester != null) {
            InstalledAppInfo info = VirtualCore.get().getInstalledAppInfo(pkg, 0);
            final InstalledAppItem item = new InstalledAppItem(requester.getContext(), info);
            if (VirtualCore.get().isAppInstalledAsUser(0, pkg)) {
                // As in finishPrepare, onAppChecked goes through TaskExecutor, and the field is
                // cleared only if it still holds this requester.
                TaskExecutor.getInstance().newExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        requester.onAppChecked(item);
                        if (callback == requester) {
                            callback = null;
                        }
                    }
                });
            }
        }
    }

    public InstallResult installPackage(AppInfoLite entity) {
        // The install flag value depends only on whether the entity was launched, and the entity's
        // label field is passed as the package path.
        int flags = entity.launched ? 104 : 72;

        String path = entity.label;
        return VirtualCore.get().installPackage(path, flags);
    }

    public void install(AppInfoLite entity, InstallCallback callback) {
        // Replaces any callback still waiting, so an earlier queued request reports to whichever
        // callback is held when it is handled.
        this.callback = callback;
        Message msg = new Message();
        msg.what = MSG_INSTALL;
        msg.obj = entity;
        handler.sendMessage(msg);
    }

    /**
     * Launches queue behind any pending install, so a launch sent right after install starts only
     * once that install has finished.
     */
    public void launch(InstalledAppItem entity, Intent intent, int userId) {
        Message msg = new Message();
        msg.obj = new LaunchRequest(intent, entity, userId);
        msg.what = MSG_LAUNCH;
        handler.sendMessage(msg);
    }

    public void checkInstalled(String pkg, InstallCallback callback) {
        this.callback = callback;
        Message msg = new Message();
        msg.what = MSG_CHECK_INSTALLED;
        msg.obj = pkg;
        handler.sendMessage(msg);
    }

    /**
     * Unlike the queued requests, this method and isLaunchable query the engine directly on the
     * calling thread.
     */
    public boolean isAppInstalled(String pkg) {
        return VirtualCore.get().isAppInstalled(pkg);
    }

    public void release() {

    }

    public boolean isLaunchable(String packageName) {
        return VirtualCore.get().isPackageLaunchable(packageName);
    }
}
