/*
 * Tests, under Robolectric, how LoadingActivity and GameStarter install and launch a game inside
 * VirtualCore. Each test builds a one-activity APK with aapt from a generated manifest. It then
 * either opens LoadingActivity with that APK's path or calls GameStarter.install directly. start()
 * goes through LoadingActivity.start, so the screen gets the exact intent the app builds. Results
 * arrive asynchronously, so the tests poll with DownloadTest.waitFor on the activity finishing or
 * on callback lists filling.
 */
package com.mellador.gamebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.os.VUserManager;
import com.mellador.gamebox.app.support.GameStarter;
import com.mellador.gamebox.mvp.model.entity.va.AppInfoLite;
import com.mellador.gamebox.mvp.model.entity.va.AppItem;
import com.mellador.gamebox.mvp.model.entity.va.InstalledAppItem;
import com.mellador.gamebox.mvp.model.entity.va.VirtualAppItem;
import com.mellador.gamebox.mvp.ui.activity.LoadingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchGameTest {
    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so the fixed file names
     * below never clash across tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Each test installs its own package, so that none depends on another's installs. */
    private String apk(String pkg) throws Exception {
        // newFile fails if the name already exists, so apk() can be called only once per test.
        File manifest = tmp.newFile("AndroidManifest.xml"), apk = new File(tmp.getRoot(), "game.apk");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + pkg + "\"><application android:label=\"Test Game\"><activity android:name=\".Main\">"
                + "<intent-filter><action android:name=\"android.intent.action.MAIN\"/>"
                + "<category android:name=\"android.intent.category.LAUNCHER\"/></intent-filter>"
                + "</activity></application></manifest>").getBytes("UTF-8"));
        // Packages only the manifest, linking against the framework resources at this path so
        // android: attributes resolve; -f overwrites an existing output file.
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        // A failed packaging run fails the test here instead of later, at install.
        assertEquals(0, p.waitFor());
        return apk.getPath();
    }

    /**
     * The application records each activity it is asked to start, and getNextStartedActivity takes
     * the intent that LoadingActivity.start sent off that queue.
     */
    private static Activity start(String pkg, String apkPath) {
        Context app = RuntimeEnvironment.getApplication();
        LoadingActivity.start(app, pkg, apkPath);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
    }

    /**
     * Reads the name view, which stays empty when no launch starts and holds the label while a
     * launch runs.
     */
    private static String shown(Activity a) {
        return ((TextView) a.findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void emptyPathStartsNothingThenInstallLaunchCloseAndNextTimeCheckLaunch() throws Exception {
        String pkg = "com.mellador.testgame.launch", apk = apk(pkg);
        // An empty path must leave the screen open and blank, even after background work had time
        // to post and the main looper was drained.
        Activity idle = start(pkg, "");
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertFalse(idle.isFinishing());
        assertEquals("", shown(idle));
        // A file that is not there fails to install, and the next start is still served.
        start(pkg, apk + ".missing");
        // The first round installs and launches, and the second finds the package installed and
        // launches again. Both must finish the activity and mark the package launched for user 0,
        // without adding it for user 1.
        for (int run = 0; run < 2; run++) {
            Activity a = start(pkg, apk);
            DownloadTest.waitFor(a::isFinishing);
            // The manifest label followed by the app's fixed launching suffix.
            assertEquals("Test Game 启动中...", shown(a));
            assertTrue(VirtualCore.get().getInstalledAppInfo(pkg, 0).isLaunched(0));
            assertFalse(VirtualCore.get().isAppInstalledAsUser(1, pkg));
        }
    }

    /**
     * Installing a package that is already installed adds it for a new virtual user instead of
     * replacing it. The first install yields an InstalledAppItem, and the second a VirtualAppItem
     * for user 1, which is named Space 2.
     */
    @Test
    public void installOfInstalledGameAddsItForNextFreeUser() throws Exception {
        String pkg = "com.mellador.testgame.user", apk = apk(pkg);
        List<AppItem> done = new ArrayList<>(), checked = new ArrayList<>();
        // cb sends installs and checks to the same list, so done.size() counts every report; check
        // collects only checks.
        GameStarter.InstallCallback cb = callback(done, done), check = callback(null, checked);
        for (int n = 1; n <= 2; n++) {
            GameStarter.getInstance().install(new AppInfoLite(pkg, apk, true), cb);
            // The lambda needs an effectively final copy of n.
            int size = n;
            DownloadTest.waitFor(() -> done.size() == size);
        }
        assertTrue(done.get(0) instanceof InstalledAppItem);
        assertEquals(1, ((VirtualAppItem) done.get(1)).userId);
        assertEquals("Space 2", VUserManager.get().getUserInfo(1).name);
        assertTrue(VirtualCore.get().isAppInstalledAsUser(1, pkg));

        // A check whose report is still on its way, then an install by another caller.
        GameStarter.getInstance().checkInstalled(pkg, check);
        // Polls for up to 500 × 10 ms = 5 s until the check has posted work to the main looper, so
        // the install below starts while that report is still queued.
        for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) Thread.sleep(10);
        GameStarter.getInstance().install(new AppInfoLite(pkg, apk, true), cb);
        DownloadTest.waitFor(() -> done.size() == 3);
        // The pending check reports exactly once, and the install still goes to the next free
        // user, 2.
        assertEquals(1, checked.size());
        assertEquals(2, ((VirtualAppItem) done.get(2)).userId);
    }

    private static GameStarter.InstallCallback callback(List<AppItem> installed, List<AppItem> checked) {
        return new GameStarter.InstallCallback() {
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public void onInstallFinished(AppItem item) { installed.add(item); }
            public void onAppChecked(AppItem item) { checked.add(item); }
        };
    }
}
