/*
 * Tests MainActivity's tabs, the me-tab backgrounds and back-key handling. Each test opens a fresh
 * main screen through HomeFeedTest.open without granting storage, so the permission request can be
 * checked. Back first pops pushed fragments, and then needs two presses within two seconds to
 * exit. While DownloadService is running, back opens a dialog instead: declining keeps the queue,
 * and confirming finishes the activity, stops the service and cancels downloads.
 */
package com.mellador.gamebox.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellador.gamebox.R;
import com.mellador.gamebox.app.App;
import com.mellador.gamebox.app.DownloadManager;
import com.mellador.gamebox.app.service.DownloadService;
import com.mellador.gamebox.mvp.model.entity.GameInfo;
import com.mellador.gamebox.mvp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own activity.
     */
    private final MainActivity main = HomeFeedTest.open();

    private Fragment tab(String tag) {
        // The tabs are child fragments of TabMainFragment, looked up by their tags.
        return main.getSupportFragmentManager().findFragmentByTag("TabMainFragment").getChildFragmentManager().findFragmentByTag(tag);
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        // Idling runs the work the click posted before the tests check visibility.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int color(View v) {
        // Reads the solid color of a GradientDrawable background; any other drawable type fails
        // the cast and the test.
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void tabsSwitchAndStoragePermissionIsAsked() {
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertTrue(tab("TabGameFragment").isVisible());
        assertFalse(tab("TabMeFragment").isVisible());
        tap(R.id.tab_me);
        assertFalse(tab("TabGameFragment").isVisible());
        assertTrue(tab("TabMeFragment").isVisible());
        tap(R.id.tab_game);
        assertTrue(tab("TabGameFragment").isVisible());
        assertFalse(tab("TabMeFragment").isVisible());
    }

    @Test
    public void meTabPanelsAndButtonsHaveTheirBackgrounds() {
        tap(R.id.tab_me);
        assertEquals(main.getResources().getColor(R.color.orange_main_FF990A), color(main.findViewById(R.id.rl_gold_wrapper)));
        assertEquals(Color.parseColor("#647EFF"), color(main.findViewById(R.id.rl_cash_wrapper)));
        assertEquals(Color.parseColor("#FFE63C"), color(main.findViewById(R.id.btn_exchange_cash)));
        assertEquals(Color.parseColor("#7ED6FF"), color(main.findViewById(R.id.btn_withdraw)));
    }

    @Test
    public void backPopsAPageThenTwoPressesWithinTwoSecondsExit() throws InterruptedException {
        // Pushes a fragment onto the back stack, so the first back press pops it without showing
        // the exit toast.
        main.addFragment(R.id.fragment_root_container, new Fragment(), true);
        shadowOf(Looper.getMainLooper()).idle();
        back();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(ShadowToast.getLatestToast());
        back();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // After more than two seconds the earlier press no longer counts, so the next press shows
        // a second toast, and only the press after that, inside the window, finishes.
        Thread.sleep(2100);
        back();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void runningDownloadAsksBeforeExit() throws Exception {
        MockWebServer server = new MockWebServer();
        // A 1 MiB body sent 2048 bytes every 100 ms takes about 512 × 0.1 s = 51 s, so the
        // download is still running when back is pressed.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[1 << 20])).throttleBody(2048, 100, TimeUnit.MILLISECONDS));
        server.start();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        String queued = null;
        // Two downloads are started; queued keeps the last URL, which must wait behind the first.
        for (int i = 0; i < 2; i++) {
            GameInfo game = new GameInfo();
            game.name = App.getGameList().get(i).name;
            game.downloadUrl = queued = server.url("/games/" + i + ".apk").toString();
            service.get().onStartCommand(DownloadService.newIntent(main, game), 0, i + 1);
        }
        // Waits for the first request to reach the server, so a download is known to be under way.
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
        // Robolectric lists no running services by itself: report the one just started
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(main, DownloadService.class);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));

        back();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("我再等等", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        // Declining closes the dialog and leaves the activity, the queued download and the cancel
        // flag as they were.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(DownloadService.isQueued(queued));
        assertFalse(DownloadManager.getInstance().isCancelled());

        back();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("残忍离去", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        // Confirming finishes the activity, stops the service, empties the queue and marks the
        // download manager cancelled.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(main.isFinishing());
        assertEquals(DownloadService.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(DownloadService.isQueued(queued));
        assertTrue(DownloadManager.getInstance().isCancelled());
        // Ends the throttled transfer and releases the server's port.
        service.destroy();
        server.shutdown();
    }
}
