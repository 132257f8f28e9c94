/*
 * Downloads one file per call into the app's files directory and resumes a partial file across
 * calls. download() looks up the total length saved under the url key in PreferenceHelper to
 * choose a start offset, sends it as a Range header, and writes the response body at that offset
 * through a RandomAccessFile. Listeners receive start, progress, pause, error and completion
 * events on tasks posted to a TaskExecutor executor. A single volatile cancelled flag is shared by
 * every call: download() clears it, and setCancelled(true) from any thread stops the read loop and
 * turns the outcome into a pause. Listeners must be added before download() to receive its
 * onStart.
 */
package com.mellador.gamebox.app;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import timber.log.Timber;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager;
import com.mellador.gamebox.app.support.PreferenceHelper;
import com.mellador.gamebox.app.support.TaskExecutor;
import com.mellador.gamebox.mvp.model.api.service.GameDownloadApi;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadManager {
    /**
     * readLength counts bytes written so far, including any resumed offset; contentLength is the
     * full total saved in preferences when the file was first downloaded, not the length of the
     * current ranged response.
     */
    public interface DownloadListener {
        void onStart(String url);

        void onError(String url);

        void onProgress(String url, long readLength, long contentLength);

        void onPause(String url, long readLength, long contentLength);

        void onComplete(String url);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance() call, and the JVM's class
     * initialization makes that construction happen once.
     */
    private static final class DownloadManagerHolder {
        private static DownloadManager instance = new DownloadManager();
    }

    private static final int CONNECT_TIMEOUT_SECONDS = 30;

    private TaskExecutor appExecutors;
    /**
     * CopyOnWriteArrayList lets the notify tasks iterate on executor threads while
     * addListener/removeListener run elsewhere; each loop sees a snapshot and cannot hit
     * ConcurrentModificationException.
     */
    private List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private IRepositoryManager repositoryManager;
    private DownloadHandler handler;
    private GameDownloadApi apiService;
    private OkHttpClient httpClient;
    /**
     * Volatile so the read loop sees a setCancelled call made on another thread; the flag is not
     * per url, so it affects any download currently reading.
     */
    private volatile boolean cancelled = false;

    /**
     * Starts a named HandlerThread for the handler and builds a Retrofit service over an OkHttp
     * client that has a 30 second connect timeout.
     */
    private DownloadManager() {
        final HandlerThread thread = new HandlerThread("DOWNLOAD_HANDLER_THREAD");
        thread.start();
        if (handler == null) {
            handler = new DownloadHandler(thread.getLooper());
        }

        appExecutors = TaskExecutor.getInstance();
        repositoryManager = new RepositoryManager();
        httpClient = new OkHttpClient.Builder().connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder().client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("https://api.service.example/").build();
        apiService = retrofit.create(GameDownloadApi.class);
        listeners = new CopyOnWriteArrayList<>();
    }

    public static DownloadManager getInstance() {
        return DownloadManagerHolder.instance;
    }

    private class DownloadHandler extends Handler {
        public DownloadHandler(Looper mLooper) {
            super(mLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Each notify method posts one Runnable to appExecutors.newExecutor() that calls every
     * listener, so callbacks run off the caller's thread; the order of separate notifications
     * depends on that executor, and nothing is posted when there are no listeners.
     */
    private void notifyError(final String url) {
        if (listeners != null && listeners.size() > 0) {
            appExecutors.newExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listeners) {
                        listener.onError(url);
                    }
                }
            });
        }
    }

    /**
     * Called once per chunk read, up to 2048 bytes, so a large file posts many progress tasks.
     */
    private void notifyProgress(final String url, final long readLength, final long contentLength) {
        if (listeners != null && listeners.size() > 0) {
            appExecutors.newExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listeners) {
                        listener.onProgress(url, readLength, contentLength);
                    }
                }
            });
        }
    }

    private void notifyStart(final String url) {
        if (listeners != null && listeners.size() > 0) {
            appExecutors.newExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listeners) {
                        listener.onStart(url);
                    }
                }
            });
        }
    }

    private void notifyPaused(final String url, final long readLength, final long contentLength) {
        if (listeners != null && listeners.size() > 0) {
            appExecutors.newExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listeners) {
                        listener.onPause(url, readLength, contentLength);
                    }
                }
            });
        }
    }

    private void notifyComplete(final String url) {
        if (listeners != null && listeners.size() > 0) {
            appExecutors.newExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listeners) {
                        listener.onComplete(url);
                    }
                }
            });
        }
    }

    /**
     * Duplicates are detected with equals and ignored, so a listener is called once per event.
     */
    public void addListener(final DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 下载文件
     */
    public void download(final String url, final String fileName) {
        // The target file and its directory are resolved under App's files path; the directory is
        // created if it is missing.
        final String dirPath = App.getInstance().getFilesDirPath();
        final File target = new File(dirPath, fileName);
        final File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Resume rule: an existing file resumes from its current length only if a nonzero total is
        // saved under the url; with no saved total the partial file is deleted and the download
        // starts at 0. Example: a 3000-byte file with a saved total of 10000 gives rangeStart
        // 3000.
        long rangeStart = 0;
        //文件存在
        if (target.exists()) {

            long downloadLength = PreferenceHelper.getLong(url, 0);
            if(downloadLength==0){
                target.delete();
            }else {
                rangeStart = target.length();
            }

        }
        // Clears a pause left from an earlier call; without this, the read loop would stop after
        // its first read.
        setCancelled(false);
        final long finalRangeStart = rangeStart;
        Timber.i("file start range=========" + finalRangeStart);

        notifyStart(url);


        // The open-ended value "bytes=N-" asks for everything from byte N onward, and saveBody
        // writes the body from offset N, so it treats the body's first byte as file byte N.
        apiService.downloadFile(url, "bytes=" + finalRangeStart + "-").subscribe(new Observer<ResponseBody>() {
            private long rangeStart = finalRangeStart;

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            public void saveBody(ResponseBody body) {
                InputStream inputStream = null;
                RandomAccessFile randomAccessFile = null;
                try {
                    byte[] buffer = new byte[2048];
                    // For a ranged response this is the remaining length, which is why it is saved
                    // only when the download starts at 0, when it equals the whole file.
                    long fileSize = body.contentLength();


                    long fileSizeDownloaded = rangeStart;
                    inputStream = body.byteStream();
                    // Mode "rwd" writes file content synchronously to storage, so the file length
                    // on disk matches the bytes written when it is later used as the resume
                    // offset.
                    randomAccessFile = new RandomAccessFile(target, "rwd");

                    //首次下载时保存文件总长度
                    if (fileSizeDownloaded == 0) {
                        // The saved total is what a later download() checks to decide whether to
                        // resume, and what progress and completion are measured against.
                        PreferenceHelper.putLong(url, fileSize);
                    }

                    // Seeking to the resume offset makes new bytes follow the existing data
                    // instead of overwriting it.
                    randomAccessFile.seek(fileSizeDownloaded);

                    long originLength = PreferenceHelper.getLong(url, 0);
                    while (true) {
                        int read = inputStream.read(buffer);
                        // Cancellation is checked after each read, and a chunk read after
                        // cancellation is not written, so fileSizeDownloaded stays equal to the
                        // bytes actually in the file.
                        if (read != -1 && !cancelled) {
                            fileSizeDownloaded += read;

                            randomAccessFile.write(buffer, 0, read);
                            notifyProgress(url, fileSizeDownloaded, originLength);

                        } else {
                            break;
                        }
                    }

                    // Outcome: reaching the saved total means complete; stopping short while
                    // cancelled means paused; stopping short otherwise means the stream ended
                    // early and is reported as an error. Example: total 10000, cancelled at 6144
                    // gives onPause(url, 6144, 10000).
                    boolean finished = fileSizeDownloaded >= originLength;
                    if (finished) {
                        Timber.i("download complete" + target.getAbsolutePath());
                        notifyComplete(url);
                    } else {
                        if (cancelled) {
                            notifyPaused(url, fileSizeDownloaded, originLength);
                        } else {
                            notifyError(url);
                        }

                    }


                } catch (Exception e) {
                    // The partial file and the saved total are left in place, so a later
                    // download() resumes from the file's current length.
                    Timber.i(e.getMessage());
                    notifyError(url);
                    e.printStackTrace();
                } finally {
                    // Both streams are closed whether the copy finished, paused or threw.
                    try {
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNext(ResponseBody o) {
                // The whole body is copied synchronously inside onNext, on whatever thread emits
                // the response.
                saveBody(o);

            }

            @Override
            public void onError(Throwable e) {
                Timber.i("error===========" + e.getMessage());
                // A failed request is reported the same way as a broken stream; the saved total
                // and the file are not touched.
                notifyError(url);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Writes are synchronized, while isCancelled() and the read loop read the volatile field
     * without locking.
     */
    public synchronized void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Removing a listener that was never added does nothing; tasks already posted may still call
     * it because they iterate a snapshot.
     */
    public void removeListener(DownloadListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
