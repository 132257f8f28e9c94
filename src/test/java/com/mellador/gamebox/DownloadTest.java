/*
 * Robolectric tests of game downloads, driven from TempActivity's start button against a local
 * MockWebServer. A tap records a service intent on the application. tap() passes that intent by
 * hand to a DownloadService built in setUp, because Robolectric only records started services.
 * Background download threads post back to the main looper, so waitFor sleeps and idles that
 * looper until the button text or the service's queue reaches the expected state. The tests cover
 * serial queueing, completion side effects, pause and Range resume, a repeated start and four
 * kinds of failure.
 */
package com.mellador.gamebox;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mellador.gamebox.app.App;
import com.mellador.gamebox.app.DownloadManager;
import com.mellador.gamebox.app.RecentGameManager;
import com.mellador.gamebox.app.service.DownloadService;
import com.mellador.gamebox.app.support.PreferenceHelper;
import com.mellador.gamebox.mvp.model.entity.GameInfo;
import com.mellador.gamebox.mvp.ui.activity.LoadingActivity;
import com.mellador.gamebox.mvp.ui.activity.TempActivity;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Incremented before every delivered start, so each onStartCommand call gets a new start id.
     */
    private static int startId;
    private final MockWebServer server = new MockWebServer();
    /**
     * A plain activity acts as the caller: it starts each TempActivity, and the launch at the end
     * of a download is recorded on it.
     */
    private final Activity caller = Robolectric.setupActivity(Activity.class);
    /**
     * setUp fills it with (byte) i, so a misplaced range shows up as a content mismatch when the
     * whole file is compared.
     */
    private final byte[] data = new byte[40000];
    private DownloadService service;

    /**
     * Polls every 10 ms of real time for up to 10 s. Each round idles the main looper so callbacks
     * posted from download threads run before the condition is checked. The last idle runs
     * anything the final step posted. On timeout the assertion fails with "timed out".
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        service = Robolectric.buildService(DownloadService.class).create().get();
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // The service is destroyed by hand, since it was built without a lifecycle controller.
        service.onDestroy();
    }

    /**
     * Only the fields that these pages and the download read are filled. The URL ends in
     * /games/<name>.apk on the given server's port.
     */
    private GameInfo game(String name, MockWebServer on) {
        GameInfo g = new GameInfo();
        g.name = name;
        g.packageName = "p." + name;
        g.description = "";
        g.screenshots = new String[0];
        // file(g) later expects the download in filesDir as <name>.apk.
        g.downloadUrl = "http://127.0.0.1:" + on.getPort() + "/games/" + name + ".apk";
        return g;
    }

    /**
     * Builds the page from the intent that startWithInfo recorded on the caller, then idles so its
     * first state is shown.
     */
    private ActivityController<TempActivity> page(GameInfo g) {
        TempActivity.startWithInfo(caller, g);
        ActivityController<TempActivity> c = Robolectric.buildActivity(TempActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static TextView btn(ActivityController<TempActivity> page) {
        return page.get().findViewById(R.id.btn_start_game);
    }

    private void tap(TextView button) {
        button.performClick();
        // The click must have started a service; otherwise getNextStartedService returns null.
        service.onStartCommand(shadowOf(App.getInstance()).getNextStartedService(), 0, ++startId);
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    private static File file(GameInfo g) {
        return new File(App.getInstance().getFilesDirPath(), g.name + ".apk");
    }

    @Test
    public void pageDownloadsQueuedGamesOneAtATimeAndLaunchesWhenDone() throws Exception {
        // The 1000 ms header delay keeps a in flight while b is tapped, so b has to wait in the
        // queue.
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)).setHeadersDelay(1000, MILLISECONDS));
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)));
        GameInfo a = game("a", server), b = game("b", server);
        ActivityController<TempActivity> pageB = page(b);
        TextView btnA = btn(page(a)), btnB = btn(pageB);
        assertEquals("开始加载", text(btnA));
        tap(btnA);
        tap(btnB);
        // a shows the downloading label while b shows the waiting label: one download runs at a
        // time.
        waitFor(() -> text(btnA).startsWith("加载中,点击暂停"));
        assertEquals("等待加载中", text(btnB));
        assertTrue(DownloadService.isCurrentTask(a.downloadUrl));
        assertTrue(DownloadService.isQueued(b.downloadUrl) && !DownloadService.isCurrentTask(b.downloadUrl));
        // Destroying b's page does not drop b from the queue.
        pageB.pause().stop().destroy();

        // b leaves the queue only after its own download, which starts after a's, so both have
        // finished here.
        waitFor(() -> !DownloadService.isQueued(b.downloadUrl));
        assertEquals("开始游戏", text(btnA));
        // Requests arrive in tap order, a before b.
        assertEquals("/games/a.apk", server.takeRequest().getPath());
        assertEquals("/games/b.apk", server.takeRequest().getPath());
        assertArrayEquals(data, Files.readAllBytes(file(a).toPath()));
        assertArrayEquals(data, Files.readAllBytes(file(b).toPath()));
        // The total length is stored under the download URL.
        assertEquals(data.length, PreferenceHelper.getLong(a.downloadUrl, 0));
        // Each finished game gets its own completion toast.
        assertTrue(ShadowToast.showedToast("「a」加载完成") && ShadowToast.showedToast("「b」加载完成"));
        String log = ShadowLog.getLogsForTag("MobclickAgent").toString();
        // Completion and elapsed time are logged under the MobclickAgent tag.
        assertTrue(log, log.contains("game_download_done {game=b}") && log.contains("game_download_time"));
        // b, whose page was closed, is first with status 0. a, which was launched, is second with
        // status 1.
        List<GameInfo> recent = RecentGameManager.getInstance().getRecentGames();
        assertEquals("p.b", recent.get(0).packageName);
        assertEquals(0, recent.get(0).status);
        assertEquals("p.a", recent.get(1).packageName);
        assertEquals(1, recent.get(1).status);
        // Only a's page was still open, so exactly one launch is recorded: LoadingActivity with
        // a's file as APK_PATH_KEY.
        Intent launch = shadowOf(caller).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(file(a).getAbsolutePath(), launch.getStringExtra("APK_PATH_KEY"));
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    /** Serves the rest of the data from the requested Range, slowly enough to pause. */
    private void serveRanges() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Every non-digit is stripped from the Range header, so "bytes=0-" gives 0 and
                // "bytes=12288-" gives 12288. Each request must carry a Range header, which the
                // downloader sends even at 0.
                int from = Integer.parseInt(r.getHeader("Range").replaceAll("\\D", ""));
                return new MockResponse().setResponseCode(from == 0 ? 200 : 206)
                        .setBody(new Buffer().write(data, from, data.length - from)).throttleBody(2048, 50, MILLISECONDS);
            }
        });
    }

    @Test
    public void pauseThenResumeSendsRangeAndAppends() throws Exception {
        serveRanges();
        GameInfo g = game("c", server);
        TextView btn = btn(page(g));
        tap(btn);
        waitFor(() -> text(btn).matches("加载中,点击暂停\\d+%"));
        // A click on a running download pauses it.
        btn.performClick();
        waitFor(() -> text(btn).startsWith("暂停中") && !DownloadService.isQueued(g.downloadUrl));
        long part = file(g).length();
        assertTrue(part > 0 && part < data.length);
        // The percent uses integer division: part 12288 gives 1228800 / 40000 = 30, shown as 30%.
        assertEquals("暂停中,点击继续" + part * 100 / data.length + "%", text(btn));
        // The total is stored once the download starts, even when it is then paused.
        assertEquals(data.length, PreferenceHelper.getLong(g.downloadUrl, 0));
        // Time spent so far is kept under COST_TIME_ plus the URL while paused. After completion
        // it reads 0.
        long cost = PreferenceHelper.getLong("COST_TIME_" + g.downloadUrl, 0);
        assertTrue(cost > 0);
        // A pause shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        tap(btn);
        waitFor(() -> "开始游戏".equals(text(btn)) && !DownloadService.isQueued(g.downloadUrl));
        assertEquals("bytes=0-", server.takeRequest().getHeader("Range"));
        // The resume asks for the rest from exactly the bytes already on disk, and the file is
        // appended to rather than restarted.
        assertEquals("bytes=" + part + "-", server.takeRequest().getHeader("Range"));
        assertArrayEquals(data, Files.readAllBytes(file(g).toPath()));
        String log = ShadowLog.getLogsForTag("MobclickAgent").toString();
        // The regex pulls time=N from the game_download_time entry. It must exceed the cost saved
        // at the pause, so time from before the pause is included.
        assertTrue(Long.parseLong(log.replaceAll("(?s).*game_download_time \\{.*?time=(\\d+).*", "$1")) > cost);
        assertEquals(0, PreferenceHelper.getLong("COST_TIME_" + g.downloadUrl, -1));
    }

    @Test
    public void gameStartedAgainWhileItsFirstStartRunsIsResumedAndCompleted() throws Exception {
        serveRanges();
        GameInfo g = game("h", server);
        TextView btn = btn(page(g));
        tap(btn);
        // The same game is started a second time while the first start is still downloading.
        service.onStartCommand(DownloadService.newIntent(caller, g), 0, ++startId);
        waitFor(() -> text(btn).matches("加载中,点击暂停\\d+%"));
        // Even after the second start and a cancel through DownloadManager, the download must
        // finish with its toast, a full file and the done label.
        DownloadManager.getInstance().setCancelled(true);
        waitFor(() -> ShadowToast.showedToast("「h」加载完成"));
        assertFalse(DownloadService.isQueued(g.downloadUrl));
        assertEquals("开始游戏", text(btn));
        assertArrayEquals(data, Files.readAllBytes(file(g).toPath()));
    }

    @Test
    public void failedRequestsReportErrorAndOfferDownloadAgain() throws Exception {
        MockWebServer down = new MockWebServer();
        down.start(InetAddress.getByName("127.0.0.1"), 0);
        // Starting and then shutting down a server leaves a port where nothing listens, so
        // requests to it are refused.
        down.shutdown();
        // The delay lets the downloading label appear before the 404 ends the attempt.
        server.enqueue(new MockResponse().setResponseCode(404).setHeadersDelay(1000, MILLISECONDS));
        GameInfo missing = game("d", server), refused = game("e", down);
        List<String> errors = new ArrayList<>();
        DownloadManager.getInstance().addListener(new DownloadManager.DownloadListener() {
            public void onStart(String url) {}
            public void onError(String url) { errors.add(url); }
            public void onProgress(String url, long read, long total) {}
            public void onPause(String url, long read, long total) {}
            public void onComplete(String url) {}
        });
        TextView btn = btn(page(missing));
        tap(btn);
        waitFor(() -> "加载中,点击暂停".equals(text(btn)));
        waitFor(() -> !DownloadService.isQueued(missing.downloadUrl));
        // After a failure the button goes back to the label it had before any download.
        assertEquals("开始加载", text(btn));
        TextView btn2 = btn(page(refused));
        tap(btn2);
        waitFor(() -> !DownloadService.isQueued(refused.downloadUrl));
        assertEquals("开始加载", text(btn2));
        // A body cut off by the server, and a resume that ends short of the stored total.
        GameInfo cut = game("f", server), shrunk = game("g", server);
        // The connection is dropped part-way through the body, which must be reported as an error.
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        DownloadManager.getInstance().download(cut.downloadUrl, "f.apk");
        // A 100-byte partial file under the same name passed to download, with the full length
        // stored as the total. The 206 reply then carries bytes 100 to 1099, so the file ends at
        // 1100 bytes, short of 40000.
        Files.write(file(shrunk).toPath(), Arrays.copyOf(data, 100));
        PreferenceHelper.putLong(shrunk.downloadUrl, data.length);
        server.enqueue(new MockResponse().setResponseCode(206).setBody(new Buffer().write(data, 100, 1000)));
        DownloadManager.getInstance().download(shrunk.downloadUrl, "g.apk");
        // Errors arrive in the order the downloads ran: 404, refused, cut, short.
        waitFor(() -> errors.size() == 4);
        assertEquals(Arrays.asList(missing.downloadUrl, refused.downloadUrl, cut.downloadUrl, shrunk.downloadUrl), errors);
        // The 404 and refused cases leave no file behind.
        assertFalse(file(missing).exists() || file(refused).exists());
    }
}
