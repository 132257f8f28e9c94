package com.mellador.gamebox.mvp.presenter.main;

import com.jess.arms.mvp.BasePresenter;
import com.mellador.gamebox.mvp.contract.GameListContract;

//游戏列表
public class TabGamePresenter extends BasePresenter<GameListContract.LoadingView, GameListContract.GameListView> {

}
