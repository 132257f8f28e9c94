/*
 * Caches InstalledAppItem objects by package name for apps installed in the VirtualCore
 * environment. Each item is built from VirtualCore's installed-app info on first request and
 * reused afterwards. All map access goes through one lock, and getAppAsync runs synchronously on
 * the caller's thread.
 */
package com.mellador.gamebox.app.support.cache;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;
import com.mellador.gamebox.app.App;
import com.mellador.gamebox.mvp.model.entity.va.ResultCallback;
import com.mellador.gamebox.mvp.model.entity.va.InstalledAppItem;

import java.util.HashMap;
import java.util.Map;

public class VirtualAppCache {
    private static final VirtualAppCache INSTANCE = new VirtualAppCache();

    public static VirtualAppCache getInstance() {
        return INSTANCE;
    }

    private final Map<String, InstalledAppItem> appCache = new HashMap<>();

    /**
     * Returns null without caching when the package is not installed, so the next request queries
     * VirtualCore again.
     */
    private InstalledAppItem loadApp(String pkg) {
        InstalledAppInfo virtualApp = VirtualCore.get().getInstalledAppInfo(pkg, 0);
        if (virtualApp != null) {
            InstalledAppItem appItem = new InstalledAppItem(App.getInstance(), virtualApp);
            synchronized (appCache) {
                appCache.put(pkg, appItem);
                return appItem;
            }
        }
        return null;
    }

    /**
     * A miss loads while the lock is held, so callers for any package wait for it; a hit returns
     * the same object each time.
     */
    public InstalledAppItem getApp(String pkg) {
        synchronized (appCache) {
            InstalledAppItem item = appCache.get(pkg);
            if (item == null) {
                item = loadApp(pkg);
            }
            return item;
        }
    }

    // The callback is only invoked when the app is installed in the virtual environment
    public void getAppAsync(String pkg, ResultCallback<InstalledAppItem> callback) {
        InstalledAppItem item = getApp(pkg);
        if (item != null) {
            callback.onResult(item);
        }
    }
}
