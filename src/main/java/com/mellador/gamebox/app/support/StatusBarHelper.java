package com.mellador.gamebox.app.support;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarHelper {

    /**
     * false gives dark status bar icons (readable on a white bar), true light ones. Only API 23
     * and up can change them.
     */
    public static void apply(Activity activity, boolean lightIcons) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int visibility = decorView.getSystemUiVisibility();
            if (lightIcons) {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(visibility);
        }
    }
}
