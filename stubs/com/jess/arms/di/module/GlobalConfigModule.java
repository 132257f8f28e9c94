package com.jess.arms.di.module;

import com.jess.arms.http.GlobalHttpHandler;
import com.jess.arms.http.imageloader.glide.GlideImageLoaderStrategy;
import com.jess.arms.http.log.RequestInterceptor;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/**
 * Stand-in for MVPArms' GlobalConfigModule: its Builder keeps the ResponseErrorListener that
 * AppComponent reads; nothing in the app asks the framework for the rest, so those are not stored.
 */
public final class GlobalConfigModule {
    public static final class Builder {
        private ResponseErrorListener responseErrorListener;

        /**
         * Every setter except responseErrorListener ignores its argument and only returns the
         * builder, unlike MVPArms, where each value is kept and later provided to the framework.
         */
        public Builder printHttpLogLevel(RequestInterceptor.Level level) {
            return this;
        }

        public Builder baseurl(String baseurl) {
            return this;
        }

        public Builder imageLoaderStrategy(GlideImageLoaderStrategy strategy) {
            return this;
        }

        public Builder globalHttpHandler(GlobalHttpHandler handler) {
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.responseErrorListener = listener;
            return this;
        }

        public Builder gsonConfiguration(AppModule.GsonConfiguration configuration) {
            return this;
        }

        public Builder okhttpConfiguration(ClientModule.OkhttpConfiguration configuration) {
            return this;
        }

        public Builder retrofitConfiguration(ClientModule.RetrofitConfiguration configuration) {
            return this;
        }

        public Builder rxCacheConfiguration(ClientModule.RxCacheConfiguration configuration) {
            return this;
        }

        public ResponseErrorListener getResponseErrorListener() {
            return responseErrorListener;
        }
    }
}
