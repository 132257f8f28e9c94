/*
 * Robolectric tests of the game page, TempActivity, opened through its startWith helpers from a
 * plain caller activity. They check the header fields, the tab colours and the collapsing title,
 * opening by id, auto-launch of an already downloaded game, and the large-image fragment opened
 * from a screenshot. open() turns the caller's last recorded start into a set-up page and passes
 * it through Start.layout. View checks read text from the decor view.
 */
package com.mellador.gamebox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mellador.gamebox.R;
import com.mellador.gamebox.app.App;
import com.mellador.gamebox.app.RecentGameManager;
import com.mellador.gamebox.app.support.PreferenceHelper;
import com.mellador.gamebox.mvp.model.entity.GameInfo;
import com.mellador.gamebox.mvp.ui.activity.LoadingActivity;
import com.mellador.gamebox.mvp.ui.activity.TempActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GamePageTest {
    private final App app = App.getInstance();
    /**
     * Records each startWith call, so open() can rebuild the page from that intent.
     */
    private final Activity caller = Robolectric.setupActivity(Activity.class);

    private TempActivity open() {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Start.layout(Robolectric.buildActivity(TempActivity.class, intent).setup().get());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean shows(View v, String s) {
        // Search is depth-first, and the first TextView whose text matches decides the result: it
        // counts only if isShown, meaning it and every ancestor are visible.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v.isShown();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
            }
        }
        return false;
    }

    private int tabColor(TabLayout tabs, int i) {
        // Each tab's custom view must be a TextView.
        return ((TextView) tabs.getTabAt(i).getCustomView()).getCurrentTextColor();
    }

    @Test
    public void pageWithInfoShowsGameTabsCollapsedTitleAndBack() {
        GameInfo game = App.getGameList().get(0);
        TempActivity.startWithInfo(caller, game);
        TempActivity a = open();
        View root = a.getWindow().getDecorView();
        assertEquals(game.name, text(root, R.id.tv_game_name));
        // The rating is compared as a float with 0.01 tolerance.
        assertEquals(game.rating, ((RatingBar) root.findViewById(R.id.rating_bar)).getRating(), 0.01);
        assertNotNull(((ImageView) root.findViewById(R.id.iv_game_icon)).getDrawable());
        assertEquals(game.description, text(root, R.id.tv_text_desc));

        TabLayout tabs = root.findViewById(R.id.vp_tab);
        int orange = app.getResources().getColor(R.color.orange_main_FF990A);
        int black = app.getResources().getColor(R.color.text_black_333333);
        // The selected tab uses the orange colour and the other tab the black one.
        assertEquals(orange, tabColor(tabs, 0));
        assertEquals(black, tabColor(tabs, 1));
        ((ViewPager) root.findViewById(R.id.vp_game)).setCurrentItem(1, false);
        Start.layout(a);
        assertEquals(black, tabColor(tabs, 0));
        assertEquals(orange, tabColor(tabs, 1));
        // The second tab's page shows the placeholder text.
        assertTrue(shows(root, "即将上线，敬请期待！"));

        AppBarLayout bar = root.findViewById(R.id.app_bar_layout);
        // The bar title stays empty while the bar is expanded. It shows the game name only when
        // collapsed and clears again on expanding; animate false lets one layout settle each
        // change.
        assertEquals("", text(root, R.id.app_bar_title));
        bar.setExpanded(false, false);
        Start.layout(a);
        assertEquals(game.name, text(root, R.id.app_bar_title));
        bar.setExpanded(true, false);
        Start.layout(a);
        assertEquals("", text(root, R.id.app_bar_title));

        root.findViewById(R.id.btn_back).performClick();
        // The back button finishes the page.
        assertTrue(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageByIdAndAutoLaunchOfDownloadedGame() throws Exception {
        // The page opened with id "1" is expected to show the name of getGameList().get(1).
        TempActivity.startWithId(caller, "1");
        // The page is driven through create, start and resume by hand, so it can be destroyed
        // right after.
        ActivityController<TempActivity> page = Robolectric.buildActivity(TempActivity.class, shadowOf(caller).getNextStartedActivity());
        assertEquals(App.getGameList().get(1).name, text(page.create().start().resume().get().getWindow().getDecorView(), R.id.tv_game_name));
        // Closed within 300 ms of opening.
        page.pause().stop().destroy();
        // The looper runs on for 300 ms after destroy, so anything the page scheduled in that
        // window runs against a destroyed page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        GameInfo game = App.getGameList().get(2);
        // A 10-byte file whose length equals the total stored under the game's URL, so the page
        // treats it as downloaded.
        File apk = new File(app.getFilesDirPath(), "brick.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[10]);
        }
        PreferenceHelper.putLong(game.downloadUrl, 10);
        TempActivity.startWithAutoLaunch(caller, game, true);
        TempActivity a = open();
        // The page shows the start-game label at once. With autoLaunch true it also launches
        // LoadingActivity with the package name and APK path and puts the game first in recent
        // games with status 1.
        assertEquals("开始游戏", text(a.getWindow().getDecorView(), R.id.btn_start_game));
        Intent launch = shadowOf(a).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(game.packageName, launch.getStringExtra("MODEL_ARGUMENT"));
        assertEquals(apk.getAbsolutePath(), launch.getStringExtra("APK_PATH_KEY"));
        GameInfo recent = RecentGameManager.getInstance().getRecentGames().get(0);
        assertEquals(game.packageName, recent.packageName);
        assertEquals(1, recent.status);
    }

    @Test
    public void screenshotTapOpensLargeImageAndTapOrEmptyUrlCloses() throws Exception {
        GameInfo game = new GameInfo();
        game.name = "g";
        game.description = "d";
        game.downloadUrl = "http://127.0.0.1:1/games/g.apk";
        // One screenshot URL is taken from the bundled list and the other is an empty string.
        game.screenshots = new String[]{App.getGameList().get(0).screenshots[0], ""};
        TempActivity.startWithInfo(caller, game);
        TempActivity a = open();
        FragmentManager fm = a.getSupportFragmentManager();
        RecyclerView shots = a.findViewById(R.id.rv_game_screenshot);
        // Closed before its image has loaded.
        shots.getChildAt(0).performClick();
        fm.executePendingTransactions();
        fm.findFragmentByTag("LargeImageFragment").getView().findViewById(R.id.rl_main).performClick();
        fm.executePendingTransactions();
        shots.getChildAt(0).performClick();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // The image view's width becomes the screen width only once the second opening has laid
        // out.
        DownloadTest.waitFor(() -> {
            Fragment f = fm.findFragmentByTag("LargeImageFragment");
            return f != null && f.getView() != null && f.getView().findViewById(R.id.iv_large).getLayoutParams().width == width;
        });
        Fragment large = fm.findFragmentByTag("LargeImageFragment");
        assertTrue(large.isVisible());
        // The fragment sits in fragment_container as one back stack entry, and its image is square
        // at screen width.
        assertEquals(R.id.fragment_container, large.getId());
        assertEquals(1, fm.getBackStackEntryCount());
        assertEquals(width, large.getView().findViewById(R.id.iv_large).getLayoutParams().height);
        // A tap on its root pops the entry and removes the fragment.
        large.getView().findViewById(R.id.rl_main).performClick();
        Start.layout(a);
        assertEquals(0, fm.getBackStackEntryCount());
        assertNull(fm.findFragmentByTag("LargeImageFragment"));

        // Tapping the screenshot with the empty URL leaves no fragment and no back stack entry.
        shots.getChildAt(1).performClick();
        Start.layout(a);
        assertEquals(0, fm.getBackStackEntryCount());
        assertNull(fm.findFragmentByTag("LargeImageFragment"));
    }
}
