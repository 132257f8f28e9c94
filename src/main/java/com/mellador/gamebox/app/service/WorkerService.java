/*
 * Runs started intents one at a time on a single background HandlerThread, in the manner of
 * IntentService. onStartCommand posts each intent with its start id to a Handler. The Handler
 * calls onHandleIntent, then onTaskComplete, then stopSelf for that id. The static currentStartId
 * holds the id being processed and is set to -1 after each task.
 */
package com.mellador.gamebox.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

// Works like an IntentService and additionally reports each finished start id
public abstract class WorkerService extends Service {
    private volatile Looper looper;
    private volatile ServiceHandler serviceHandler;
    private String workerName;
    private boolean redeliverIntent;

    /**
     * Shared by all instances of every subclass and written only on the handler thread.
     */
    protected static int currentStartId;

    public WorkerService(String name) {
        super();

        workerName = name;
    }

    protected void onTaskComplete(int startId) {
    }

    @WorkerThread
    protected abstract void onHandleIntent(@Nullable Intent intent);

    /**
     * Chooses what onStartCommand returns: START_REDELIVER_INTENT asks the system to restart the
     * service with the pending intent if its process is killed; START_NOT_STICKY does not.
     */
    public void setIntentRedelivery(boolean enabled){
        redeliverIntent = enabled;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate(){
        super.onCreate();

        HandlerThread thread = new HandlerThread("IntentService[" + workerName +"]");
        thread.start();

        looper = thread.getLooper();
        serviceHandler = new ServiceHandler(looper);
    }

    @Override
    public void onDestroy(){
        // Stops the handler thread's loop; messages still queued are dropped and never handled.
        looper.quit();
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId){
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId){
        onStart(intent, startId);
        return redeliverIntent?START_REDELIVER_INTENT:START_NOT_STICKY;
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message message){
            currentStartId = message.arg1;
            onHandleIntent((Intent) message.obj);
            onTaskComplete(message.arg1);
            // stopSelf(startId) stops the service only if no later start id has arrived, so
            // intents still queued go on to run.
            stopSelf(message.arg1);
            currentStartId = -1;
        }
    }


}
