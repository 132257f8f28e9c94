/*
 * Connects GameInfoFragment's annotated fields to views in its inflated layout and routes
 * back-button clicks to its back method, keeping a reference to the back button so unbind can
 * detach it. unbind reverses all of this once and refuses a second call.
 */
package com.mellador.gamebox.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellador.gamebox.R;

public class GameInfoFragment_ViewBinding implements Unbinder {
    private GameInfoFragment target;

    /**
     * Kept only so unbind can remove the click listener it installs.
     */
    private View btnBackView;

    @UiThread
    public GameInfoFragment_ViewBinding(final GameInfoFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup is given a field description that Utils uses when reporting a missing or
        // wrongly typed view.
        target.infoTab = Utils.findRequiredViewAsType(source, R.id.vp_tab, "field 'infoTab'", TabLayout.class);
        target.vpGame = Utils.findRequiredViewAsType(source, R.id.vp_game, "field 'vpGame'", ViewPager.class);
        target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", ImageView.class);
        target.gameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'gameName'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
        target.btnStartGame = Utils.findRequiredViewAsType(source, R.id.btn_start_game, "field 'btnStartGame'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.download_progressbar, "field 'progressBar'", ProgressBar.class);
        target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clMain'", CoordinatorLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBar'", AppBarLayout.class);
        target.appBarTitle = Utils.findRequiredViewAsType(source, R.id.app_bar_title, "field 'appBarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        btnBackView = view;
        // DebouncingOnClickListener ignores clicks that come in too soon after one just handled,
        // so rapid taps do not pop twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GameInfoFragment target = this.target;
        // Unbinding twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.infoTab = null;
        target.vpGame = null;
        target.ivGameIcon = null;
        target.gameName = null;
        target.ratingBar = null;
        target.btnStartGame = null;
        target.progressBar = null;
        target.clMain = null;
        target.appBar = null;
        target.appBarTitle = null;

        // Detaching the listener lets the view no longer reference the fragment through the click
        // callback.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
