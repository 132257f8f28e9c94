package com.jess.arms.utils;

import android.widget.Toast;

import com.jess.arms.base.BaseApplication;

/**
 * Stand-in for MVPArms' ArmsUtils: shows a message to the user.
 */
public class ArmsUtils {
    private ArmsUtils() {
    }

    public static void snackbarText(String text) {
        Toast.makeText(BaseApplication.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
