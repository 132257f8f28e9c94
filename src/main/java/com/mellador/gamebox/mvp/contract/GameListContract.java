/*
 * Declares the game list screen's view interfaces: one receives the games to show, the other hides
 * a loading indicator.
 */
package com.mellador.gamebox.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.mellador.gamebox.mvp.model.entity.GameInfo;

import java.util.List;

public interface GameListContract {
    interface GameListView extends IView{
        void showGames(List<GameInfo> list);
    }

    interface LoadingView extends IModel{
        void hideLoading();
    }
}
