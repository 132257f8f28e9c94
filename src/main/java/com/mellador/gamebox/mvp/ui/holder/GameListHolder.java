/*
 * Shows the app-wide game list as a two-column grid inside one row of the home list. A GameAdapter
 * is created on the first bind, and later binds only replace its data. Item clicks log the game
 * name and ask the owning TabGameFragment to open a page keyed by the clicked position.
 */
package com.mellador.gamebox.mvp.ui.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mellador.commonlib.recycler.adapter.CommonViewHolder;
import com.mellador.commonlib.recycler.adapter.ItemClickHelper;
import com.mellador.gamebox.R;
import com.mellador.gamebox.app.App;
import com.mellador.gamebox.app.support.AnalyticsEvents;
import com.mellador.gamebox.app.support.EventTracker;
import com.mellador.gamebox.mvp.model.entity.GameInfo;
import com.mellador.gamebox.mvp.model.entity.GameViewType;
import com.mellador.gamebox.mvp.ui.adapter.GameAdapter;
import com.mellador.gamebox.mvp.ui.fragment.TabGameFragment;

import java.util.List;

public class GameListHolder extends CommonViewHolder {

    /**
     * The owning fragment; clicks are routed to its openPage.
     */
    private TabGameFragment fragment;
    private GameAdapter adapter;

    public GameListHolder(View itemView, TabGameFragment tabGameFragment) {
        super(itemView);
        this.fragment = tabGameFragment;
    }

    private ItemClickHelper.OnItemClickListener itemClickListener = new ItemClickHelper.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            new EventTracker.EventBuilder(view.getContext(), AnalyticsEvents.homeGameClick).addParam("game", adapter.getData().get(position).name)
                    .build().track();
            // The position is passed as a string, so position 3 becomes "3".
            fragment.openPage(position + "");
        }
    };

    private List<GameInfo> getGames() {
        return App.getGameList();
    }

    public void bind(GameViewType viewType) {

        RecyclerView rvGameList = (RecyclerView) getView(R.id.rv_games);
        // A new two-column layout manager is set on every bind.
        rvGameList.setLayoutManager(new GridLayoutManager(getConvertView().getContext(), 2));
        // The adapter is created once per holder, and a reused holder only refreshes its data.
        if (adapter == null) {
            adapter = new GameAdapter(getGames(), GameAdapter.GameListType.Normal);
            adapter.setOnItemClickListener(itemClickListener);
            rvGameList.setAdapter(adapter);
        } else {
            adapter.setData(getGames());
        }
    }

}
