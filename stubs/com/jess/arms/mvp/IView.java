package com.jess.arms.mvp;

/**
 * Stand-in for MVPArms' IView: a view that shows and hides a loading state.
 */
public interface IView {
    void showLoading();

    void hideLoading();
}
