package com.jess.arms.http.log;

import java.util.Locale;

import okhttp3.MediaType;

/**
 * Stand-in for MVPArms' RequestInterceptor: the HTTP log level and the JSON content-type check.
 */
public class RequestInterceptor {
    public enum Level {
        NONE
    }

    public static boolean isJson(MediaType mediaType) {
        return mediaType != null && mediaType.subtype().toLowerCase(Locale.ROOT).contains("json");
    }
}
