/*
 * Keeps a list of recently used games as a JSON array in preferences under one key. addRecentGame
 * merges an entry by packageName, stamps its fileSize field with the current time in milliseconds,
 * and may set status to 1 on launch, then saves the list and sends an in-process broadcast.
 * getRecentGames parses the list back and sorts it by that timestamp, newest first.
 */
package com.mellador.gamebox.app;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import timber.log.Timber;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellador.gamebox.app.support.PreferenceHelper;
import com.mellador.gamebox.mvp.model.entity.GameInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecentGameManager {
    /**
     * Sent through LocalBroadcastManager after every save, so only receivers in this process see
     * it; they can then call getRecentGames.
     */
    public static final String ACTION_RECENT_ADD = "RECENT_ADD_ACTION";

    private static final class RecentGameManagerHolder {
        private static RecentGameManager instance = new RecentGameManager();
    }


    public static RecentGameManager getInstance() {
        return RecentGameManagerHolder.instance;
    }

    private final String cacheKey = "RECENT_GAME_CACHE";

    private RecentGameManager() {
    }

    /**
     * 添加一个游戏记录
     */
    public synchronized void addRecentGame(GameInfo gameInfo, boolean launch) {
        // The method is synchronized so that concurrent calls cannot each read the stored list and
        // overwrite the other's change.
        Gson gson = new Gson();
        String json;
        Timber.e(gameInfo.name+"===launch==="+launch);
        if (!TextUtils.isEmpty(PreferenceHelper.getString(cacheKey, ""))) {
            List<GameInfo> gameInfos = getRecentGames();
            boolean found = false;
            for (GameInfo item : gameInfos) {
                Timber.e("pkg==="+item.packageName+"==="+gameInfo.packageName);
                // Entries match by packageName; when one matches, the stored entry is kept and
                // only its timestamp and status change, so the caller's other fields are not
                // copied in.
                if (item.packageName.equals(gameInfo.packageName)) {
                    item.fileSize = System.currentTimeMillis();
                    Timber.e(gameInfo.name+"===set launch2==="+item.status);
                    // A launch raises status from 0 to 1 only; any other status, such as 2, stays
                    // as it is.
                    if(launch&&item.status==0){
                        item.status=1;
                    }
                    found = true;
                    break;
                }
            }
            if (!found) {
                gameInfo.fileSize = System.currentTimeMillis();
                // For a new entry in an existing list a launch sets status to 1 whatever its
                // previous value, unlike the other two branches, which require status 0.
                if(launch) {
                    gameInfo.status =1;
                }
                gameInfos.add(gameInfo);
            }
            json = gson.toJson(gameInfos);
        } else {
            Timber.e("add to first==="+gameInfo.packageName);
            List<GameInfo> gameInfos = new ArrayList<>();
            gameInfo.fileSize = System.currentTimeMillis();
            if(launch&&gameInfo.status==0) {
                gameInfo.status =1;
            }
            gameInfos.add(gameInfo);
            json = gson.toJson(gameInfos);
        }
        // The list is saved before the broadcast, so receivers read the updated data.
        PreferenceHelper.putString(cacheKey, json);
        Intent intent = new Intent(ACTION_RECENT_ADD);
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
    }

    public List<GameInfo> getRecentGames() {

        Gson gson = new Gson();
        // An empty or unparsable-to-list cache yields null or an empty list, and both cases return
        // a new empty ArrayList.
        List<GameInfo> gameInfos = gson.fromJson(PreferenceHelper.getString(cacheKey, ""), new TypeToken<List<GameInfo>>() {
        }.getType());
        if (gameInfos != null && gameInfos.size() > 0) {
            Collections.sort(gameInfos, comparator);
            return gameInfos;
        }
        return new ArrayList<>();
    }

    /**
     * Orders by fileSize in descending order. Example: values 1700 and 1500 return -1, so the
     * entry stamped 1700 sorts first, giving most recent first.
     */
    Comparator<GameInfo> comparator = new Comparator() {
        public int compareLaunchTime(GameInfo arg1, GameInfo arg2) {
            if (arg1.fileSize >arg2.fileSize) return -1;
            else if (arg1.fileSize < arg2.fileSize) return 1;
            else return 0;
        }

        @Override
        public int compare(Object object1, Object object2) {
            return compareLaunchTime((GameInfo) object1, (GameInfo) object2);
        }
    };
}
