/*
 * Builds the home feed as a RecyclerView of section rows: a user header, a banner, an optional
 * recent-games row and a game list, plus a footer view. While the fragment is attached, a local
 * broadcast from RecentGameManager adds or refreshes the recent-games row. The receiver is
 * registered in initData and unregistered in onDetach. Shortly after setup, the fragment may open
 * a recommended game once and set a preference flag so that later setups skip it. Banner game
 * clicks open TempActivity.
 */
package com.mellador.gamebox.mvp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.jess.arms.di.component.AppComponent;
import com.mellador.gamebox.R;
import com.mellador.gamebox.app.App;
import com.mellador.gamebox.app.RecentGameManager;
import com.mellador.gamebox.mvp.model.entity.BannerViewType;
import com.mellador.gamebox.mvp.model.entity.GameInfo;
import com.mellador.gamebox.mvp.model.entity.GameViewType;
import com.mellador.gamebox.mvp.model.entity.RecentGameViewType;
import com.mellador.gamebox.mvp.model.entity.UserInfoHeadViewType;
import com.mellador.gamebox.mvp.ui.activity.TempActivity;
import com.mellador.gamebox.mvp.ui.adapter.HomeMultiTypeAdapter;
import com.mellador.gamebox.app.support.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class TabGameFragment extends BaseLayoutFragment {

    @BindView(R.id.main_game_layout)
    RecyclerView mainLayout;
    private boolean isCreated = false;
    private HomeMultiTypeAdapter adapter;
    /**
     * Keeps the feed's recent-games row in step with RecentGameManager without rebuilding the
     * adapter.
     */
    private BroadcastReceiver recentAddReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(RecentGameManager.ACTION_RECENT_ADD)) {
                if (adapter != null) {
                    List data = adapter.getData();
                    //如果最近游戏栏已经加入则只用更新该栏，否则插入
                    if (data.size() == 4 && data.get(2) instanceof RecentGameViewType) {
                        adapter.notifyItemChanged(2);
                    } else {
                        data.add(2, new RecentGameViewType());
                        // A full refresh rebinds every row, since the insertion shifts the game
                        // list to a new position.
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        }
    };

    /**
     * Preference key; once it is true, the delayed auto-launch in initData is skipped on every
     * later setup.
     */
    public static final String DEFERRED_SKIP = "DEFERRED_SKIP";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_game;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RecentGameManager.ACTION_RECENT_ADD);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(recentAddReceiver, intentFilter);
        // The receiver relies on this row order. With recent games the list is header, banner,
        // recent, games (size 4); with none it is header, banner, games (size 3).
        List list = new ArrayList();
        list.add(new UserInfoHeadViewType());
        list.add(new BannerViewType());
        List<GameInfo> recentGames = RecentGameManager.getInstance().getRecentGames();
        if (recentGames.size() > 0) {
            list.add(new RecentGameViewType());
        }

        list.add(new GameViewType());
        adapter = new HomeMultiTypeAdapter(list, this);

        adapter.setBannerListener(gameClickListener);
        mainLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passing mainLayout with attachToRoot false gives the footer layout params that suit the
        // RecyclerView without attaching it there directly.
        View bottom = LayoutInflater.from(getContext()).inflate(R.layout.vh_hp_bottom, mainLayout, false);
        adapter.addFooterView(bottom);
        mainLayout.setAdapter(adapter);

        // The launch check is posted 300 ms later to the looper of the thread running initData,
        // after the list has been set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean skip = PreferenceHelper.getBoolean(DEFERRED_SKIP, false);
                if (!skip) {
                    GameInfo recommendGameInfo = App.getInstance().getRecommendGameInfo();
                    if (recommendGameInfo != null) {
                        // The flag is set only after a recommendation was found and launched; with
                        // no recommendation, the check runs again on the next setup.
                        TempActivity.startWithAutoLaunch(getContext(), recommendGameInfo, true);
                        PreferenceHelper.putBoolean(DEFERRED_SKIP, true);
                    }

                }
            }
        }, 300);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isCreated = false;
        // Undoes the registration from initData so that no broadcast reaches the adapter after
        // detach.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(recentAddReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    public void openPage(String pageId) {
        TempActivity.startWithId(getContext(), pageId);
    }

    /**
     * Callback through which a tapped game is reported; this fragment's implementation opens that
     * game in TempActivity.
     */
    public interface OnGameClickListener {
        void onGameClick(GameInfo gameInfo);
    }

    private OnGameClickListener gameClickListener = new OnGameClickListener() {
        @Override
        public void onGameClick(GameInfo gameInfo) {
            //启动产品
            TempActivity.startWithInfo(getContext(), gameInfo);
        }
    };
}
