/*
 * Connects GameIntroduceFragment's description and screenshot list fields to views in its inflated
 * layout, and clears them again on unbind.
 */
package com.mellador.gamebox.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellador.gamebox.R;

public class GameIntroduceFragment_ViewBinding implements Unbinder {
    private GameIntroduceFragment target;

    @UiThread
    public GameIntroduceFragment_ViewBinding(GameIntroduceFragment target, View source) {
        this.target = target;

        // A view missing from the layout or of the wrong type is reported using the quoted field
        // name.
        target.textDesc = Utils.findRequiredViewAsType(source, R.id.tv_text_desc, "field 'textDesc'", TextView.class);
        target.rvScreenshot = Utils.findRequiredViewAsType(source, R.id.rv_game_screenshot, "field 'rvScreenshot'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameIntroduceFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textDesc = null;
        target.rvScreenshot = null;
    }
}
