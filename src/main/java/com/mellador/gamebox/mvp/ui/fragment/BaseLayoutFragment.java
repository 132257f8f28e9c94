/*
 * Supplies the view-creation step for the fragments below. A subclass overrides getLayoutId with a
 * layout resource and initView inflates it. A subclass that keeps the default id of 0 gets a null
 * view.
 */
package com.mellador.gamebox.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.mvp.BasePresenter;

public abstract class BaseLayoutFragment<P extends BasePresenter> extends BaseFragment<P> {

    @Nullable
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        if (getLayoutId() != 0) {
            // With no parent passed, the layout params written on the layout's root element are
            // not applied here.
            view = inflater.inflate(getLayoutId(), null);

        }
        return view;
    }

    protected int getLayoutId() {
        return 0;

    }
}
