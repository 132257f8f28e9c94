package com.mellador.gamebox.mvp.contract;

import com.jess.arms.mvp.c;
import com.mellador.gamebox.mvp.model.entity.GameInfo;

import java.util.List;

/**
 * Holds two views: one shows a game list, the other adds hideLoading.
 */
public interface GameListContract {
    interface GameListView extends c{
        void showGames(List<GameInfo> list);
    }

    interface LoadingView extends com.jess.arms.mvp.a_2{
        void hideLoading();
    }
}
