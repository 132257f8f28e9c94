/*
 * Static typed getters and setters over one private SharedPreferences file named after the app's
 * package, looked up through App.getInstance() on each call. Getters return the given default when
 * the key is absent, and reading a key that was stored with another type throws
 * ClassCastException. Each put commits on the calling thread, so the value is written to disk
 * before it returns.
 */
package com.mellador.gamebox.app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellador.gamebox.app.App;

public class PreferenceHelper {

    public static final String professionKey = "professionKey";

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // commit blocks until written; its success result is dropped here and in the other put
        // methods.
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static float getFloat(String key, float defaultValue) {
        return getPreferences().getFloat(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        getPreferences().edit().putFloat(key, value).commit();
    }

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    public static long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    /**
     * App.getInstance() must already be set before any helper runs.
     */
    private static SharedPreferences getPreferences() {
        return App.getInstance().getSharedPreferences(App.getInstance().getPackageName(), Context.MODE_PRIVATE);
    }
}
