/*
 * Connects TabMainFragment to its layout. Both tab views are stored in fields and wired to
 * switchToGame and switchToMe, and the wrapper and container are stored as fields. Each tab view
 * is also kept here so unbind can remove its listener. unbind clears the fragment's fields and
 * both listeners, and may run only once.
 */
package com.mellador.gamebox.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellador.gamebox.R;

public class TabMainFragment_ViewBinding implements Unbinder {
    private TabMainFragment target;

    private View tabGameView;

    private View tabMeView;

    @UiThread
    public TabMainFragment_ViewBinding(final TabMainFragment target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the method, so a missing view's error
        // points at both uses.
        view = Utils.findRequiredView(source, R.id.tab_game, "field 'tabGame' and method 'switchToGame'");
        // castView checks that the found view is a RelativeLayout before it is stored in the
        // field.
        target.tabGame = Utils.castView(view, R.id.tab_game, "field 'tabGame'", RelativeLayout.class);
        tabGameView = view;
        // Debounced, so a second tap before the first is handled is dropped and does not commit
        // another tab transaction.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchToGame(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_me, "field 'tabMe' and method 'switchToMe'");
        target.tabMe = Utils.castView(view, R.id.tab_me, "field 'tabMe'", RelativeLayout.class);
        tabMeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchToMe(p0);
            }
        });
        target.rlWrapper = Utils.findRequiredViewAsType(source, R.id.rl_wrapper, "field 'rlWrapper'", RelativeLayout.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a later unbind finds null and throws.
        this.target = null;

        target.tabGame = null;
        target.tabMe = null;
        target.rlWrapper = null;
        target.fragmentContainer = null;

        tabGameView.setOnClickListener(null);
        tabGameView = null;
        tabMeView.setOnClickListener(null);
        tabMeView = null;
    }
}
