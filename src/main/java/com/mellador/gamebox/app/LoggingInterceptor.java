package com.mellador.gamebox.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jess.arms.http.GlobalHttpHandler;
import com.jess.arms.http.log.RequestInterceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hook around every request. The request and the response both pass through unchanged.
 */
public class LoggingInterceptor implements GlobalHttpHandler {
    private Context context;

    public LoggingInterceptor(Context context) {
        this.context = context;
    }

    /**
     * 请求服务器之前对 {@code request} 进行处理,这里原样返回
     *
     * @param chain   {@link Interceptor.Chain}
     * @param request {@link Request}
     * @return {@link Request}
     */
    @Override
    @NonNull
    public Request onHttpRequestBefore(@NonNull Interceptor.Chain chain, @NonNull Request request) {
        return request;
    }

    /**
     * 收到响应后再处理 {@code response},这里原样返回
     *
     * @param url      请求地址
     * @param chain    {@link Interceptor.Chain}
     * @param response {@link Response}
     * @return {@link Response}
     */
    @Override
    @NonNull
    public Response onHttpResultResponse(@Nullable String url, @NonNull Interceptor.Chain chain, @NonNull Response response) {
        // Runs only for a non-empty url. The value returned by RequestInterceptor.isJson is
        // discarded.
        if (!TextUtils.isEmpty(url))
            RequestInterceptor.isJson(response.body().contentType());
        return response;
    }
}
