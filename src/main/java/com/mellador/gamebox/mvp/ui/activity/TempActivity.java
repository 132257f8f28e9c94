/*
 * Hosts a GameInfoFragment for one game. Three static helpers start it and put into the intent
 * either a GameInfo, optionally with an auto-launch flag, or a game id. initData prefers the
 * GameInfo extra and falls back to the id only when that extra is absent. With neither extra, the
 * container is left empty.
 */
package com.mellador.gamebox.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jess.arms.di.component.AppComponent;
import com.mellador.gamebox.R;
import com.mellador.gamebox.mvp.model.entity.GameInfo;
import com.mellador.gamebox.mvp.ui.fragment.GameInfoFragment;

public class TempActivity extends BaseActivity {
//游戏详情
    public static void startWithInfo(Context context, GameInfo gameInfo) {
        Intent intent = new Intent(context, TempActivity.class);
        // Read back with getSerializableExtra, so the GameInfo travels as a Serializable.
        intent.putExtra("GAME_INFO_KEY", gameInfo);
        context.startActivity(intent);
    }

    public static void startWithAutoLaunch(Context context, GameInfo gameInfo, boolean autoLaunch) {
        Intent intent = new Intent(context, TempActivity.class);
        intent.putExtra("GAME_INFO_KEY", gameInfo);
        // Only this helper sets the flag; the other helpers leave it absent, which initData reads
        // as false.
        intent.putExtra("GAME_AUTO_LAUNCH", autoLaunch);
        context.startActivity(intent);
    }

    public static void startWithId(Context context, String gameId) {
        Intent intent = new Intent(context, TempActivity.class);
        intent.putExtra("GAME_ID_KEY", gameId);
        context.startActivity(intent);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_temp;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        GameInfoFragment fragment;
        if(getIntent().getSerializableExtra("GAME_INFO_KEY") != null) {
            // For startWithInfo, the missing auto-launch extra defaults to false.
            fragment = GameInfoFragment.newInstance((GameInfo) getIntent().getSerializableExtra("GAME_INFO_KEY"),
                    getIntent().getBooleanExtra("GAME_AUTO_LAUNCH", false));
        }else {
            if(TextUtils.isEmpty(getIntent().getStringExtra("GAME_ID_KEY"))) {
                // A missing or empty id leaves the activity open with nothing in its container.
                return;
            }
            fragment = GameInfoFragment.newInstance(getIntent().getStringExtra("GAME_ID_KEY"));
        }
        // No back stack entry is added, so Back leaves the activity instead of removing the
        // fragment.
        addFragment(R.id.fragment_container, fragment, false);
    }
}
