package me.jessyan.retrofiturlmanager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for RetrofitUrlManager: a request carrying a "Base-Url" header is sent to that URL's
 * scheme, host and port instead of the Retrofit base URL; the header itself is removed.
 */
public final class RetrofitUrlManager {
    private static final String BASE_URL_HEADER = "Base-Url";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl base = HttpUrl.parse(String.valueOf(request.header(BASE_URL_HEADER)));
            if (base == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(base.scheme())
                    .host(base.host())
                    .port(base.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).removeHeader(BASE_URL_HEADER).build());
        });
    }
}
