package com.mellador.gamebox.app;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.jess.arms.b.b.n;
import com.jess.arms.http.log.RequestInterceptor;

import io.rx_cache2.internal.l;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Each override fills the builder or list it is handed by the framework; this class keeps no state
 * of its own.
 */
public final class GlobalConfiguration implements com.jess.arms.c.e {
    @Override
    public void a(@NonNull Context context, @NonNull n.a_2 builder) {
        builder.a(RequestInterceptor.Level.NONE);//是否开启日志打印
        // Every relative Retrofit path resolves against this base URL, and Retrofit rejects a base
        // URL that does not end in "/".
        builder.a("https://api.service.example/")//配置 BaseUrl
                .a(new com.jess.arms.http.imageloader.glide.f())//图片加载
                .a(new LoggingInterceptor(context))
                .a(new RequestErrorHandler())
                .a((com.jess.arms.b.b.a_2.a_3) (context1, gsonBuilder) -> {
                    //这里可以自己自定义配置Gson的参数
                    configureGson(context1, gsonBuilder);
                })
                .a((com.jess.arms.b.b.f.b_2) (context1, okHttpBuilder) -> {
                    //这里可以自己自定义配置 Okhttp 的参数
                    configureHttpClient(context1, okHttpBuilder);
                })
                .a((com.jess.arms.b.b.f.a_2) (context1, retrofitBuilder) -> {
                    configureRetrofit(context1, retrofitBuilder);
                })
                .a((context1, cacheConfig) -> {
                    return configureCache(context1, cacheConfig);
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
        me.jessyan.progressmanager.c.a().a(builder);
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
    private static void configureGson(Context context, com.google.gson.f builder) {
        builder.c()
                .d();
    }

    /**
     * 全局的 RxCache 配置
     *
     * @param context     上下文
     * @param cacheConfig RxCache 的 builder
     * @return 始终为 null
     */
    private static l configureCache(Context context, l.a_2 cacheConfig) {
        cacheConfig.a(true);
        return null;
    }

    /**
     * 注入 Application 生命周期的扩展
     *
     * @param context    上下文
     * @param lifecycles 生命周期扩展列表
     */
    @Override
    public void a(@NonNull Context context, @NonNull List<com.jess.arms.a.a.e> lifecycles) {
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
    public void b(@NonNull Context context, @NonNull List<Application.ActivityLifecycleCallbacks> lifecycles) {
        lifecycles.add(new ActivityLifecycleCallbacks());
    }

    /**
     * 注入 {@link FragmentManager.FragmentLifecycleCallbacks}
     *
     * @param context    上下文
     * @param lifecycles 生命周期回调列表
     */
    @Override
    public void c(@NonNull Context context, @NonNull List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
        // This also turns on retain-instance for every fragment; see FragmentLifecycleLogger.
        lifecycles.add(new FragmentLifecycleLogger());
    }
}
