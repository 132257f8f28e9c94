/*
 * Queues game downloads on a worker service. Each start command stores the game and its start id
 * in static maps and sends a local ACTION_ADD_QUEUE broadcast. The worker thread then runs
 * onHandleIntent, which records a start time and passes the url to DownloadManager. After each
 * intent, onTaskComplete finds the url for that start id and adds the elapsed time to a stored
 * total. If the local file length matches the length stored under the url, it tracks analytics,
 * shows a toast and adds the game to the recent list.
 */
package com.mellador.gamebox.app.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.mellador.gamebox.app.App;
import com.mellador.gamebox.app.DownloadManager;
import com.mellador.gamebox.app.RecentGameManager;
import com.mellador.gamebox.app.support.AnalyticsEvents;
import com.mellador.gamebox.app.support.EventTracker;
import com.mellador.gamebox.app.support.PreferenceHelper;
import com.mellador.gamebox.app.support.TaskExecutor;
import com.mellador.gamebox.mvp.model.entity.GameInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class DownloadService extends WorkerService{

    /**
     * Key under which newIntent stores the serialized GameInfo; onStartCommand registers only
     * intents that carry it.
     */
    private static final String EXTRA_GAME_INFO = "game_info";
    private static final String COST_TIME_PREFIX = "COST_TIME_";
    /**
     * Start id to download url; several ids can map to the same url when a game is enqueued more
     * than once.
     */
    private static Map<Integer,String> idToUrl = Collections.synchronizedMap(new HashMap<>());
    public static final String ACTION_ADD_QUEUE = "ACTION_ADD_DOWNLOAD_QUEUE";
    public static Intent newIntent(Context context,GameInfo gameInfo){
        Intent intent = new Intent(context,DownloadService.class);
        intent.putExtra(EXTRA_GAME_INFO,gameInfo);
        return intent;
    }

    /**
     * GameInfo per download url, kept while any start id still maps to that url.
     */
    private static Map<String,GameInfo> gameInfos = Collections.synchronizedMap(new HashMap<>());
    private static Map<String,Long> startTimes = Collections.synchronizedMap(new HashMap<>());

    /**
     * Empties all three maps; onTaskComplete then finds no url for start ids still pending and
     * does nothing for them.
     */
    public static void clearTasks(){
        gameInfos.clear();
        idToUrl.clear();
        startTimes.clear();
    }

    /**
     * True only when the url belongs to the start id the worker is handling now. If several ids
     * share the url, the last one iterated wins. The loop holds the map's lock, as
     * Collections.synchronizedMap requires for iteration.
     */
    public static boolean isCurrentTask(String url){
        int id = -1;
        Set<Map.Entry<Integer, String>> entries = idToUrl.entrySet();
        synchronized (idToUrl) {
            for (Map.Entry<Integer,String> entry:entries){
                if(entry.getValue().equals(url)){
                    id = entry.getKey();
                }
            }
        }
        return id!=-1 && id == currentStartId;
    }

    /**
     * A url counts as queued from onStartCommand until the last start id mapped to it completes.
     */
    public static boolean isQueued(String url){
        return gameInfos.containsKey(url);
    }

    public DownloadService() {
        super("DownloadIntentService");
    }

    public static String getFileName(String downloadUrl){
        String[] split = downloadUrl.split("/");
        return split[split.length-1];
    }

    @Override
    protected void onTaskComplete(int startId){
        super.onTaskComplete(startId);
        String url = idToUrl.get(startId);
        if (!TextUtils.isEmpty(url)){
            GameInfo gameInfo = gameInfos.get(url);
            File file = new File(App.getInstance().getFilesDirPath(), getFileName(url));
            // Start time that onHandleIntent stored for this url; e.g. a start at 1000 and
            // completion at 61000 gives a costTime of 60000 ms.
            long startTime = startTimes.get(url);
            long costTime = System.currentTimeMillis() - startTime;
            // Elapsed times add up across attempts under COST_TIME_PREFIX + url until a completed
            // download resets the total to 0.
            long totalCost = PreferenceHelper.getLong(COST_TIME_PREFIX + url, 0L );
            totalCost += costTime;
            PreferenceHelper.putLong(COST_TIME_PREFIX + url, totalCost);

            // The download is complete when the local file length equals the length stored under the url
            if (!file.exists() || PreferenceHelper.getLong(url,0L)==0 || file.length()!=PreferenceHelper.getLong(url,0L)){
                if (!DownloadManager.getInstance().isCancelled()){
                    TaskExecutor.getInstance().newExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                }
            }else {
                // The total is read, reported and reset to 0 inside this runnable on a separate
                // executor; the toast uses the application context.
                TaskExecutor.getInstance().newExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        new EventTracker.EventBuilder(DownloadService.this,AnalyticsEvents.gameDownloadDone)
                                .addParam("game",gameInfo.name)
                                .build().track();
                        Timber.e("下载总耗时===" + PreferenceHelper.getLong(COST_TIME_PREFIX + url, 0L ));
                        new EventTracker.EventBuilder(DownloadService.this,AnalyticsEvents.gameDownloadTime)
                                .addParam("game",gameInfo.name)
                                .addParam("time",PreferenceHelper.getLong(COST_TIME_PREFIX + url, 0L ))
                                .build().track();
                        PreferenceHelper.putLong(COST_TIME_PREFIX + url, 0L);
                        Toast.makeText(App.getInstance(), "「" + gameInfo.name+ "」加载完成", Toast.LENGTH_SHORT).show();
                    }
                });

                RecentGameManager.getInstance().addRecentGame(gameInfo,false);
            }
            // Removed in both branches, so isQueued turns false for this url even when the file is
            // incomplete, unless another start id still holds the url.
            idToUrl.remove(startId);
            // Entries shared by url stay while another start id still maps to it, so a second
            // request for the same game keeps its GameInfo.
            if (!idToUrl.containsValue(url)) {
                startTimes.remove(url);
                gameInfos.remove(url);
            }
        }
    }

    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        GameInfo gameInfo = (GameInfo) intent.getSerializableExtra(EXTRA_GAME_INFO);
        String downloadUrl = gameInfo.downloadUrl;

        // An empty url skips the download, but onTaskComplete still runs for this start id
        // afterwards.
        if (!TextUtils.isEmpty(downloadUrl)) {
            String filename = getFileName(downloadUrl);
            TaskExecutor.getInstance().newExecutor().execute(new Runnable() {
                @Override
                public void run() {
                }
            });

            startTimes.put(downloadUrl,System.currentTimeMillis());
            DownloadManager.getInstance().download(downloadUrl,filename);
        }

    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId){
        // Intents without the extra go to the worker without being registered in the maps.
        if (intent.hasExtra(EXTRA_GAME_INFO)){
            GameInfo gameInfo = (GameInfo) intent.getSerializableExtra(EXTRA_GAME_INFO);
            gameInfos.put(gameInfo.downloadUrl,gameInfo);
            idToUrl.put(startId,gameInfo.downloadUrl);
            Intent queue = new Intent(ACTION_ADD_QUEUE);
            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(queue);
        }
        // Handed to the worker only once registered: a task that ends at once would otherwise
        // find no url in onTaskComplete and stay queued for good.
        return super.onStartCommand(intent,flags,startId);
    }

}
