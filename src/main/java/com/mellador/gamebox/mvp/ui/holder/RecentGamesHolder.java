/*
 * Shows recently played games as a horizontal strip on a rounded card, and launches a tapped game
 * through LoadingActivity. bind reads the list from RecentGameManager and creates the GameAdapter
 * on the first non-empty bind, then replaces its data on later binds. A null or empty list leaves
 * any existing adapter as it was. A tap logs the game, records it again with RecentGameManager,
 * and starts LoadingActivity with the game's package name and local APK path.
 */
package com.mellador.gamebox.mvp.ui.holder;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mellador.commonlib.recycler.adapter.CommonViewHolder;
import com.mellador.commonlib.recycler.adapter.ItemClickHelper;
import com.mellador.commonlib.util.DisplayUtils;
import com.mellador.gamebox.R;
import com.mellador.gamebox.app.RecentGameManager;
import com.mellador.gamebox.app.support.AnalyticsEvents;
import com.mellador.gamebox.app.support.EventTracker;
import com.mellador.gamebox.mvp.model.entity.GameInfo;
import com.mellador.gamebox.mvp.model.entity.RecentGameViewType;
import com.mellador.gamebox.mvp.ui.activity.LoadingActivity;
import com.mellador.gamebox.mvp.ui.adapter.GameAdapter;

import java.util.List;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class RecentGamesHolder extends CommonViewHolder {

    private GameAdapter adapter;

    public RecentGamesHolder(View itemView) {
        super(itemView);

        // The card background is built once per holder, with a 5dp corner radius converted to
        // pixels.
        getView(R.id.item_wrapper).setBackgroundDrawable(new DrawableBuilder()
                .solidColor(Color.parseColor("#FEECAC"))
                .cornerRadius(DisplayUtils.dp2px(itemView.getContext(), 5.0F))
                .build());
    }

    private List<GameInfo> getRecentGames() {
        return RecentGameManager.getInstance().getRecentGames();
    }

    private ItemClickHelper.OnItemClickListener itemClickListener = new ItemClickHelper.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Ignores taps before an adapter exists or outside the list. For example, with 3
            // games, position 3 returns here.
            if (adapter == null || adapter.getData().size() <= 0 || position >= adapter.getData().size()) {
                return;
            }
            GameInfo gameInfo = adapter.getData().get(position);
            // ent is 1 when status is 0, and 2 for any other status.
            new EventTracker.EventBuilder(view.getContext(), AnalyticsEvents.homeMygameClick).addParam("game", gameInfo.name)
                    .addParam("ent", gameInfo.status == 0 ? 1 : 2)
                    .build().track();
            RecentGameManager.getInstance().addRecentGame(gameInfo, true);
            // If the game is not installed and this path is empty, LoadingActivity does nothing.
            String apkPath = gameInfo.getLocalFilePath();
            String packageName = gameInfo.packageName;
            // The package name is the key LoadingActivity uses for install checks.
            LoadingActivity.start(view.getContext(), packageName, apkPath);
        }
    };

    public void bind(RecentGameViewType viewType) {

        RecyclerView rvGameList = (RecyclerView) getView(R.id.rv_recent_games);
        // A new horizontal layout manager is set on every bind.
        rvGameList.setLayoutManager(new LinearLayoutManager(getConvertView().getContext(), LinearLayoutManager.HORIZONTAL, false));
        List<GameInfo> recentGames = getRecentGames();
        // Nothing is changed when there are no recent games.
        if(recentGames != null && recentGames.size() > 0) {
            //显示出来
            if (adapter == null) {
                adapter = new GameAdapter(recentGames, GameAdapter.GameListType.Recent);
                adapter.setOnItemClickListener(itemClickListener);
                rvGameList.setAdapter(adapter);
            } else {
                adapter.setData(recentGames);
            }
        }

    }

}
