package com.lody.virtual.client.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.RemoteException;

import com.lody.virtual.client.hook.delegate.ComponentDelegate;
import com.lody.virtual.client.hook.delegate.PhoneInfoDelegate;
import com.lody.virtual.client.hook.delegate.TaskDescriptionDelegate;
import com.lody.virtual.os.VUserManager;
import com.lody.virtual.remote.InstallResult;
import com.lody.virtual.remote.InstalledAppInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the virtual-app engine's VirtualCore: packages installed from APK files, and the
 * users holding them, kept in memory. No app really runs; VActivityManager records a launch.
 */
public class VirtualCore {
    private static final VirtualCore INSTANCE = new VirtualCore();
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface UiCallback {
        void onAppOpened(String packageName, int userId) throws RemoteException;
    }

    private static class Package {
        String apkPath;
        String launcherActivity;
        final Set<Integer> users = new TreeSet<>();
        final Set<Integer> launched = new TreeSet<>();
    }

    private final Map<String, Package> packages = new HashMap<>();
    private final Map<Intent, UiCallback> uiCallbacks = new HashMap<>();
    private Context context;
    private TaskDescriptionDelegate taskDescriptionDelegate;

    public static VirtualCore get() {
        return INSTANCE;
    }

    /** Keeps the application context. */
    public synchronized void startup(Context context) {
        // Unlike the engine's startup, nothing is hooked and no process is set up; the later calls
        // only need this context for its PackageManager.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Reads the package from the APK and installs it for user 0; flags are not used. */
    public synchronized InstallResult installPackage(String apkPath, int flags) {
        InstallResult result = new InstallResult();
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            return result;
        }
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        Package p = packages.get(info.packageName);
        if (p == null) {
            p = new Package();
            packages.put(info.packageName, p);
        }
        p.apkPath = apkPath;
        p.launcherActivity = findLauncherActivity(pm, info);
        p.users.add(0);
        result.isSuccess = true;
        return result;
    }

    /** The activity with a MAIN + LAUNCHER intent filter in the APK's manifest, or null. */
    private static String findLauncherActivity(PackageManager pm, PackageInfo info) {
        try {
            XmlResourceParser parser = pm.getResourcesForApplication(info.applicationInfo).getAssets()
                    .openXmlResourceParser("AndroidManifest.xml");
            String activity = null;
            boolean main = false;
            boolean launcher = false;
            try {
                for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                    if (type != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String tag = parser.getName();
                    String name = parser.getAttributeValue(ANDROID_NS, "name");
                    if (parser.getDepth() == 3) {
                        // a child of <application>: only activities count
                        activity = "activity".equals(tag) ? name : null;
                    } else if ("intent-filter".equals(tag)) {
                        main = false;
                        launcher = false;
                    } else if ("action".equals(tag)) {
                        main |= Intent.ACTION_MAIN.equals(name);
                    } else if ("category".equals(tag)) {
                        launcher |= Intent.CATEGORY_LAUNCHER.equals(name);
                    }
                    if (activity != null && main && launcher) {
                        if (activity.startsWith(".")) {
                            return info.packageName + activity;
                        }
                        return activity.contains(".") ? activity : info.packageName + "." + activity;
                    }
                }
            } finally {
                parser.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Adds an installed package for an existing user. */
    public synchronized boolean installPackageAsUser(int userId, String pkg) {
        Package p = packages.get(pkg);
        if (p == null || VUserManager.get().getUserInfo(userId) == null) {
            return false;
        }
        p.users.add(userId);
        return true;
    }

    /** Null when the package is not installed for that user. */
    public synchronized InstalledAppInfo getInstalledAppInfo(String pkg, int userId) {
        Package p = packages.get(pkg);
        if (p == null || !p.users.contains(userId)) {
            return null;
        }
        return new InstalledAppInfo(pkg, p.apkPath, toArray(p.users), toArray(p.launched));
    }

    private static int[] toArray(Set<Integer> ids) {
        int[] array = new int[ids.size()];
        int i = 0;
        for (int id : ids) {
            array[i++] = id;
        }
        return array;
    }

    public synchronized boolean isAppInstalled(String pkg) {
        return packages.containsKey(pkg);
    }

    public synchronized boolean isAppInstalledAsUser(int userId, String pkg) {
        Package p = packages.get(pkg);
        return p != null && p.users.contains(userId);
    }

    public synchronized boolean isPackageLaunchable(String pkg) {
        Package p = packages.get(pkg);
        return p != null && p.launcherActivity != null;
    }

    /** Null when the package is not installed for that user or has no launcher activity. */
    public synchronized Intent getLaunchIntent(String pkg, int userId) {
        Package p = packages.get(pkg);
        if (p == null || !p.users.contains(userId) || p.launcherActivity == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(pkg, p.launcherActivity);
        return intent;
    }

    /** Nothing to optimise here. */
    public void preOpt(String pkg) throws IOException {
    }

    public synchronized void markLaunched(String pkg, int userId) {
        Package p = packages.get(pkg);
        if (p != null) {
            p.launched.add(userId);
        }
    }

    public synchronized void setUiCallback(Intent intent, UiCallback callback) {
        uiCallbacks.put(intent, callback);
    }

    /** The callback set for this very intent, removed; null when none. */
    public synchronized UiCallback takeUiCallback(Intent intent) {
        return uiCallbacks.remove(intent);
    }

    /**
     * The delegate is ignored, unlike the engine's VirtualCore, which keeps it and calls it around
     * the activities and application of each virtual app.
     */
    public void setComponentDelegate(ComponentDelegate delegate) {
    }

    /**
     * The delegate is ignored here, while the engine keeps it for its phone info hooks in virtual
     * apps.
     */
    public void setPhoneInfoDelegate(PhoneInfoDelegate delegate) {
    }

    public void setTaskDescriptionDelegate(TaskDescriptionDelegate delegate) {
        taskDescriptionDelegate = delegate;
    }

    public TaskDescriptionDelegate getTaskDescriptionDelegate() {
        return taskDescriptionDelegate;
    }
}
