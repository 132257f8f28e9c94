/*
 * Tests MainActivity's home feed under Robolectric: what the list shows, which analytics events
 * its items log, where taps lead, the one-time opening of a recommended game, and the recent-games
 * list and its row. Screens open with a cached user so the header is fixed, and are laid out with
 * Start.layout so list items exist. Screen text is compared as one string: every shown non-empty
 * TextView in tree order, each followed by a bar. Events are counted from lines logged under the
 * MobclickAgent tag.
 */
package com.mellador.gamebox.ui;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mellador.gamebox.DownloadTest;
import com.mellador.gamebox.R;
import com.mellador.gamebox.Start;
import com.mellador.gamebox.app.App;
import com.mellador.gamebox.app.RecentGameManager;
import com.mellador.gamebox.app.support.PreferenceHelper;
import com.mellador.gamebox.mvp.model.entity.GameInfo;
import com.mellador.gamebox.mvp.model.entity.RecentGameViewType;
import com.mellador.gamebox.mvp.ui.activity.LoadingActivity;
import com.mellador.gamebox.mvp.ui.activity.MainActivity;
import com.mellador.gamebox.mvp.ui.activity.TempActivity;
import com.mellador.gamebox.mvp.ui.adapter.HomeMultiTypeAdapter;
import com.mellador.gamebox.mvp.ui.fragment.TabGameFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A returning user with a local avatar, so the header is known and no remote image is fetched. */
    static MainActivity open() {
        // The duration is what the header shows as the ID, and the key, a resource URI, serves as
        // the avatar.
        PreferenceHelper.putString("USER_CACHE_KEY", "{duration:3141592653,key:'android.resource://com.mellador.gamebox/mipmap/cat_icon'}");
        return Start.layout(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private MainActivity start() {
        // Granting storage permission up front keeps the permission request out of these tests;
        // MainActivityTest opens without it and checks the request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return open();
    }

    private static String texts(View v) {
        if (!v.isShown()) return "";
        // length() > 0 drops empty TextViews; every kept text gets a trailing bar, so the expected
        // strings end with one.
        String s = v instanceof TextView && ((TextView) v).length() > 0 ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    private static int logged(String event) {
        int n = 0;
        // Only exact message matches count, so the same event with other params is not counted.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) n += item.msg.equals("onEventObject " + event) ? 1 : 0;
        return n;
    }

    private static void addRecent(int game, boolean launch) throws InterruptedException {
        // Keeps successive additions at least 2 ms apart in time.
        Thread.sleep(2);
        Gson gson = new Gson();
        // The Gson round trip hands the manager a copy, so changes it makes to the entry never
        // touch the shared game list.
        RecentGameManager.getInstance().addRecentGame(gson.fromJson(gson.toJson(App.getGameList().get(game)), GameInfo.class), launch);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View item(MainActivity main, int list, int position) {
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so callers
        // lay the screen out first.
        return ((RecyclerView) main.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void feedShowsUserBannerGamesAndFooter() throws InterruptedException {
        // Set before the screen opens, so the feed is built with every game installable.
        for (GameInfo game : App.getGameList()) game.installable = true;
        MainActivity main = start();
        assertEquals("ID：3141592653|热门游戏|推荐|萌猫消消乐|闯关得|30元|推荐|最强大脑|闯关得|20元|"
                + "打砖块|闯关得|15元|猜猜看|升级得|10元|仓鼠快跑|升级得|25元|狗狗跳一跳|闯关得|12元|更多游戏，敬请期待|",
                texts(main.findViewById(R.id.main_game_layout)));
        // Opening the feed logs the show event of the banner's first page exactly once.
        assertEquals(1, logged("home_banner_show {category=萌猫消消乐}"));
        ((RecyclerView) main.findViewById(R.id.main_game_layout)).getAdapter().notifyDataSetChanged();
        // Rebinding every item must not log game shows again: each game still counts once.
        Start.layout(main);
        for (GameInfo game : App.getGameList()) assertEquals(1, logged("home_game_show {game=" + game.name + "}"));

        // Without a user, the header falls back to the default avatar.
        PreferenceHelper.putString("USER_CACHE_KEY", "");
        ((RecyclerView) main.findViewById(R.id.main_game_layout)).getAdapter().notifyDataSetChanged();
        // With an empty cache the default avatar arrives asynchronously, so the test polls until a
        // drawable is set.
        ImageView avatar = Start.layout(main).findViewById(R.id.iv_user_avatar);
        DownloadTest.waitFor(() -> avatar.getDrawable() != null);
    }

    /**
     * Four simulated seconds move the banner from the first game on to the second, whose show and
     * click events are each logged once.
     */
    @Test
    public void bannerAndGridTapsOpenTheGamePage() {
        MainActivity main = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, logged("home_banner_show {category=最强大脑}"));
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.cycle_banner)).getChildAt(0);
        pager.getChildAt(pager.getCurrentItem()).performClick();
        assertEquals(1, logged("home_banner_click {category=最强大脑}"));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(TempActivity.class.getName(), page.getComponent().getClassName());
        // A banner tap passes the whole GameInfo, while a grid tap, below, passes only the game id
        // as a string.
        assertEquals("brain", ((GameInfo) page.getSerializableExtra("GAME_INFO_KEY")).gameId);
        // Grid position 3 is the fourth game, whose id is "3".
        item(main, R.id.rv_games, 3).performClick();
        assertEquals(1, logged("home_game_click {game=猜猜看}"));
        page = shadowOf(main).getNextStartedActivity();
        assertEquals(TempActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("3", page.getStringExtra("GAME_ID_KEY"));
    }

    /**
     * The recommendation comes from the manifest meta-data RECOMMEND_GAME. Without it nothing
     * opens. With it, the first start opens that game's page with auto launch and stores
     * DEFERRED_SKIP, so the start after that opens nothing.
     */
    @Test
    public void recommendedGameOpensOnceWithAutoLaunch() {
        Duration wait = Duration.ofMillis(300);
        MainActivity main = start();
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The mutable package info lets the test add meta-data at run time; metaData is null when
        // the manifest declares none.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString("RECOMMEND_GAME", "brick");
        main = start();
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(TempActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("brick", ((GameInfo) page.getSerializableExtra("GAME_INFO_KEY")).gameId);
        assertTrue(page.getBooleanExtra("GAME_AUTO_LAUNCH", false));
        assertTrue(PreferenceHelper.getBoolean(TabGameFragment.DEFERRED_SKIP, false));
        main = start();
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Each package keeps one entry, newest first. The trailing digit is the status: it becomes 1
     * after an add with launch true, and a later add with false does not clear it, as brain1 after
     * the fourth add shows.
     */
    @Test
    public void recentGamesKeepOneEntryPerPackageNewestFirstWithLaunchedFlag() throws InterruptedException {
        int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter(RecentGameManager.ACTION_RECENT_ADD));
        addRecent(0, false);
        addRecent(1, true);
        addRecent(0, false);
        assertEquals("[cat0, brain1]", recent());
        addRecent(1, false);
        addRecent(0, true);
        addRecent(0, false);
        assertEquals("[cat1, brain1]", recent());
        // Every addition broadcasts, repeats included: six adds give six broadcasts.
        assertEquals(6, broadcasts[0]);
    }

    private static String recent() {
        List<String> list = new ArrayList<>();
        // Each entry is the game id followed by its status, for example cat0.
        for (GameInfo game : RecentGameManager.getInstance().getRecentGames()) list.add(game.gameId + game.status);
        return list.toString();
    }

    /**
     * The feed starts with three rows. The first recent game inserts a recent row at position 2,
     * and the second only refreshes that row, so the list ends at four rows with the newest game
     * first.
     */
    @Test
    public void recentRowIsInsertedThenRefreshedAndATapLaunchesTheGame() throws InterruptedException {
        MainActivity main = start();
        List data = ((HomeMultiTypeAdapter) ((RecyclerView) main.findViewById(R.id.main_game_layout)).getAdapter()).getData();
        assertEquals(3, data.size());
        addRecent(0, false);
        Start.layout(main);
        assertTrue(data.get(2) instanceof RecentGameViewType);
        assertEquals("最近在玩|萌猫消消乐|", texts(item(main, R.id.main_game_layout, 2)));
        addRecent(1, false);
        Start.layout(main);
        assertEquals(4, data.size());
        assertEquals("最近在玩|最强大脑|萌猫消消乐|", texts(item(main, R.id.main_game_layout, 2)));
        item(main, R.id.rv_recent_games, 0).performClick();
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        // The tapped entry at position 0 is the newest, the second game, and its package name
        // reaches LoadingActivity.
        assertEquals("com.mellador.game.brain", launch.getStringExtra("MODEL_ARGUMENT"));
    }
}
