package com.mellador.gamebox.app;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.google.gson.GsonBuilder;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.imageloader.glide.GlideImageLoaderStrategy;
import com.jess.arms.http.log.RequestInterceptor;
import com.jess.arms.integration.ConfigModule;

import io.rx_cache2.internal.RxCache;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Each override fills the builder or list it is handed by the framework; this class keeps no state
 * of its own.
 */
public final class GlobalConfiguration implements ConfigModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlobalConfigModule.Builder builder) {
        builder.printHttpLogLevel(RequestInterceptor.Level.NONE);//是否开启日志打印
        // Every relative Retrofit path resolves against this base URL, and Retrofit rejects a base
        // URL that does not end in "/".
        builder.baseurl("https://api.service.example/")//配置 BaseUrl
                .imageLoaderStrategy(new GlideImageLoaderStrategy())//图片加载
                .globalHttpHandler(new LoggingInterceptor(context))
                .responseErrorListener(new RequestErrorHandler())
                .gsonConfiguration((appContext, gsonBuilder) -> {
                    //这里可以自己自定义配置Gson的参数
                    configureGson(appContext, gsonBuilder);
                })
                .okhttpConfiguration((appContext, okHttpBuilder) -> {
                    //这里可以自己自定义配置 Okhttp 的参数
                    configureHttpClient(appContext, okHttpBuilder);
                })
                .retrofitConfiguration((appContext, retrofitBuilder) -> {
                    configureRetrofit(appContext, retrofitBuilder);
                })
                .rxCacheConfiguration((appContext, cacheConfig) -> {
                    return configureCache(appContext, cacheConfig);
                });
    }

    /**
     * 全局的 {@link OkHttpClient} 配置
     *
     * @param context 上下文
     * @param builder okhttp3 builder
     */
    private static void configureHttpClient(Context context, OkHttpClient.Builder builder) {
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        // Both calls register on the OkHttp builder, so they have to run here, before the client
        // is built.
        ProgressManager.getInstance().with(builder);
        // RetrofitUrlManager can then swap the host per request, overriding the base URL set
        // above.
        RetrofitUrlManager.getInstance().with(builder);
    }

    /**
     * 全局的 {@link Retrofit} 配置
     *
     * @param context 上下文
     * @param builder retrofit builder
     */
    private static void configureRetrofit(Context context, Retrofit.Builder builder) {

    }

    /**
     * 全局的 Gson 配置
     *
     * @param context 上下文
     * @param builder GsonBuilder
     */
    private static void configureGson(Context context, GsonBuilder builder) {
        builder.serializeNulls()
                .enableComplexMapKeySerialization();
    }

    /**
     * 全局的 RxCache 配置
     *
     * @param context     上下文
     * @param cacheConfig RxCache 的 builder
     * @return 始终为 null
     */
    private static RxCache configureCache(Context context, RxCache.Builder cacheConfig) {
        cacheConfig.useExpiredDataIfLoaderNotAvailable(true);
        return null;
    }

    /**
     * 注入 Application 生命周期的扩展
     *
     * @param context    上下文
     * @param lifecycles 生命周期扩展列表
     */
    @Override
    public void injectAppLifecycle(@NonNull Context context, @NonNull List<AppLifecycles> lifecycles) {
        // Each registration appends one instance; the framework runs it along with anything else
        // in the list.
        lifecycles.add(new AppLifecycleCallbacks());
    }

    /**
     * 注入 {@link Application.ActivityLifecycleCallbacks}
     *
     * @param context    上下文
     * @param lifecycles 生命周期回调列表
     */
    @Override
    public void injectActivityLifecycle(@NonNull Context context, @NonNull List<Application.ActivityLifecycleCallbacks> lifecycles) {
        lifecycles.add(new ActivityLifecycleCallbacks());
    }

    /**
     * 注入 {@link FragmentManager.FragmentLifecycleCallbacks}
     *
     * @param context    上下文
     * @param lifecycles 生命周期回调列表
     */
    @Override
    public void injectFragmentLifecycle(@NonNull Context context, @NonNull List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
        // This also turns on retain-instance for every fragment; see FragmentLifecycleLogger.
        lifecycles.add(new FragmentLifecycleLogger());
    }
}
