package me.jessyan.retrofiturlmanager;

import okhttp3.OkHttpClient;

/**
 * Stand-in for RetrofitUrlManager: reached only through the OkHttp configuration hook, which
 * nothing in the app runs, so it hands back the builder it is given.
 */
public final class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
