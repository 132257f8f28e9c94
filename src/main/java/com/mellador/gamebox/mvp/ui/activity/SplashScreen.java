/*
 * Shows a round recommended-game icon for two seconds, then opens MainActivity and finishes. The
 * icon is chosen from the RECOMMEND_GAME meta-data entry of this app's manifest. An unknown value
 * keeps default_avatar, and a failed lookup is only logged. handler is shared with onDestroy and
 * is set to null once the delayed task has run.
 */
package com.mellador.gamebox.mvp.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import timber.log.Timber;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jess.arms.di.component.AppComponent;
import com.mellador.gamebox.R;

public class SplashScreen extends BaseActivity {
    @BindView(R.id.iv)
    ImageView iv;
    private Handler handler;


    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_splash;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The fallback image, kept unless a known game id matches.
        int imgRes = R.drawable.default_avatar;
        try {
            //获取applicaion中的mate数据
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // If there is no meta-data bundle or no entry, the NullPointerException from this line
            // or from equals below is caught, and the default image stays.
            String gameId = applicationInfo.metaData.getString("RECOMMEND_GAME");
            // Example: "dog" selects dog_icon, and any value not listed keeps default_avatar.
            if (gameId.equals("cat")) {
                imgRes = R.mipmap.cat_icon;
            } else if (gameId.equals("brain")) {
                imgRes = R.mipmap.brain_icon;
            } else if (gameId.equals("brick")) {
                imgRes = R.mipmap.brick_icon;
            } else if (gameId.equals("guess")) {
                imgRes = R.mipmap.guess;
            } else if (gameId.equals("mouse")) {
                imgRes = R.mipmap.cangshuicon;
            } else if (gameId.equals("dog")) {
                imgRes = R.mipmap.dog_icon;
            }
        } catch (Exception e) {
            Timber.e(e.getMessage());
        }
        // The chosen resource is shown with a circular crop.
        Glide.with(this)
                .load(imgRes)
                .apply(RequestOptions.circleCropTransform())
                .into(iv);
        handler = new Handler();
        // Finishing removes the splash from the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                finish();
                // Clearing the field makes onDestroy skip the cleanup once the start has already
                // happened.
                handler = null;
            }
        }, 2000);
    }

    /**
     * Leaving the splash before the delay is up drops the pending start of MainActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
