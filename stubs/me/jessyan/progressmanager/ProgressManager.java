package me.jessyan.progressmanager;

import okhttp3.OkHttpClient;

/**
 * Stand-in for ProgressManager: reached only through the OkHttp configuration hook, which nothing
 * in the app runs, so it hands back the builder it is given.
 */
public final class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
