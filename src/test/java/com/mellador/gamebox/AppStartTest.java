/*
 * Robolectric tests of start-up. They check that App has bound itself and VirtualCore and loaded
 * the six-game list. They check what SplashScreen loads through Glide, the two-second hand-off to
 * MainActivity, and that a splash left early starts nothing. A global Glide request listener
 * records the model of every finished request, so the tests can see which image the splash chose.
 */
package com.mellador.gamebox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lody.virtual.client.core.VirtualCore;
import com.mellador.gamebox.app.App;
import com.mellador.gamebox.mvp.model.entity.GameInfo;
import com.mellador.gamebox.mvp.ui.activity.MainActivity;
import com.mellador.gamebox.mvp.ui.activity.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

import static android.os.Looper.getMainLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Models of the finished or failed Glide requests, in order. splash() clears it.
     */
    private final List<Object> loaded = new ArrayList<>();

    @Before
    public void watchGlide() {
        Glide.init(RuntimeEnvironment.getApplication(), new GlideBuilder().addGlobalRequestListener(new RequestListener<Object>() {
            public boolean onLoadFailed(GlideException e, Object model, Target<Object> t, boolean first) {
                // add always returns true here, so the listener returns false and Glide still
                // delivers the result or error to its target.
                return loaded.add(model) && false;
            }

            public boolean onResourceReady(Object r, Object model, Target<Object> t, DataSource d, boolean first) {
                return loaded.add(model) && false;
            }
        }));
    }

    /**
     * setup() takes the activity through create, start and resume. The method then waits until the
     * first image request has finished.
     */
    private SplashScreen splash() throws InterruptedException {
        loaded.clear();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        DownloadTest.waitFor(() -> !loaded.isEmpty());
        return splash;
    }

    @Test
    public void appStartsAndSplashOpensMain() throws Exception {
        Timber.plant(new Timber.DebugTree());
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertSame(app, VirtualCore.get().getContext());
        List<String> ids = new ArrayList<>();
        for (GameInfo g : App.getGameList()) ids.add(g.gameId);
        assertEquals(Arrays.asList("cat", "brain", "brick", "guess", "mouse", "dog"), ids);
        // The test manifest names no recommended game, so the lookup returns null.
        assertNull(app.getRecommendGameInfo());

        SplashScreen splash = splash();
        // Without a recommended game the splash image is the default drawable.
        assertEquals(Arrays.asList(R.drawable.default_avatar), loaded);
        assertTrue(ShadowLog.getLogsForTag("ActivityLifecycleCallbacks").stream()
                .anyMatch(l -> l.msg.startsWith(splash.toString() + " - onActivityCreated")));
        Fragment f = new Fragment();
        splash.getSupportFragmentManager().beginTransaction().add(f, "f").commitNow();
        // SplashScreen is expected to set retainInstance on a fragment added to it.
        assertTrue(f.getRetainInstance());

        // Measured on the paused main looper's clock, MainActivity must not start within 1900 ms.
        // It must have started by 2000 ms, and the splash finishes itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second splash is left through back and destroyed. A full 2000 ms later it must still
        // have started nothing, so its pending hand-off is dropped.
        ActivityController<SplashScreen> left = Robolectric.buildActivity(SplashScreen.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(left.get()).peekNextStartedActivity());
    }

    @Test
    public void splashIconAndRecommendedGameFollowMetaData() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        // Each case holds the meta-data id, the expected splash image and the expected game name.
        // "mouse" is in the list and gives its own icon. "cow" is not, so it falls back to the
        // default image and a null game.
        Object[][] cases = {{"mouse", R.mipmap.cangshuicon, "仓鼠快跑"}, {"cow", R.drawable.default_avatar, null}};
        for (Object[] c : cases) {
            // The shadow's package info is mutated in place, and getRecommendGameInfo reads it
            // again on each call.
            meta.putString("RECOMMEND_GAME", (String) c[0]);
            splash();
            assertEquals(Arrays.asList(c[1]), loaded);
            GameInfo game = app.getRecommendGameInfo();
            assertEquals(c[2], game == null ? null : game.name);
        }
    }
}
