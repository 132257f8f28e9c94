package com.jess.arms.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.GsonBuilder;

/**
 * Stand-in for MVPArms' AppModule: holds the Gson configuration hook.
 */
public final class AppModule {
    public interface GsonConfiguration {
        void configGson(@NonNull Context context, @NonNull GsonBuilder builder);
    }
}
