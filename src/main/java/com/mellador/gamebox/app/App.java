/*
 * Sets up the application in onCreate: it keeps a static reference to itself, runs
 * BaseApplication's start-up and then starts VirtualCore with three delegates. getGameList parses
 * the asset list once and returns the same list afterwards. getRecommendGameInfo searches that
 * list for the id named in the manifest meta-data.
 */
package com.mellador.gamebox.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.base.BaseApplication;
import com.lody.virtual.client.core.VirtualCore;
import com.mellador.gamebox.app.delegate.EmptyComponentDelegate;
import com.mellador.gamebox.app.delegate.IdentityPhoneInfoDelegate;
import com.mellador.gamebox.app.delegate.UserTaskDescriptionDelegate;
import com.mellador.gamebox.mvp.model.entity.GameInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * The application: runs the framework (BaseApplication), starts the virtual-app engine and serves
 * the game list shipped in assets/games.json.
 */
public class App extends BaseApplication {
    private static App instance;
    private static ArrayList<GameInfo> gameList;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate(), so anything that runs from the base class's start-up
        // can already call getInstance(). getGameList also uses this field to reach the assets.
        instance = this;
        super.onCreate();
        // VirtualCore is bound to this application before the delegates are set. AppStartTest
        // checks that its context is this instance.
        VirtualCore.get().startup(this);
        VirtualCore.get().setComponentDelegate(new EmptyComponentDelegate());
        VirtualCore.get().setPhoneInfoDelegate(new IdentityPhoneInfoDelegate());
        VirtualCore.get().setTaskDescriptionDelegate(new UserTaskDescriptionDelegate());
    }

    /**
     * Downloads are stored here.
     */
    public String getFilesDirPath() {
        return getFilesDir().getAbsolutePath();
    }

    /**
     * Read once from assets/games.json; every caller shares the same list.
     */
    public static synchronized ArrayList<GameInfo> getGameList() {
        // Being synchronized means several first calls at once still parse the file only one time.
        // The call needs onCreate to have set instance first.
        if (gameList == null) {
            try (Reader reader = new InputStreamReader(instance.getAssets().open("games.json"), "UTF-8")) {
                gameList = new Gson().fromJson(reader, new TypeToken<ArrayList<GameInfo>>() {
                }.getType());
            } catch (IOException e) {
                // A missing or unreadable asset surfaces as an unchecked exception, so callers do
                // not declare IOException.
                throw new IllegalStateException("games.json is missing from the assets", e);
            }
        }
        return gameList;
    }

    /**
     * The game named by the RECOMMEND_GAME meta-data, or null without one or when no game has
     * that id.
     */
    public GameInfo getRecommendGameInfo() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data bundle, gameId is null. equals(null) is then false for every game,
            // so the loop finds nothing and the method returns null.
            String gameId = info.metaData != null ? info.metaData.getString("RECOMMEND_GAME") : null;
            for (GameInfo game : getGameList()) {
                // An id that no game has, such as "cow" in AppStartTest, runs through the whole
                // loop and returns null.
                if (game.gameId.equals(gameId)) {
                    return game;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package is logged instead of rethrown, and the method then
            // returns null.
            Timber.e(e);
        }
        return null;
    }
}
