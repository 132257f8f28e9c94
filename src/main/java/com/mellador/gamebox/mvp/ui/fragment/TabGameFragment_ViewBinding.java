/*
 * Assigns TabGameFragment's RecyclerView field from the inflated layout by id and nulls it again
 * on unbind. A second unbind throws once the bindings are already cleared.
 */
package com.mellador.gamebox.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellador.gamebox.R;

public class TabGameFragment_ViewBinding implements Unbinder {
    private TabGameFragment target;

    @UiThread
    public TabGameFragment_ViewBinding(TabGameFragment target, View source) {
        this.target = target;

        // The lookup is required and type-checked, so a missing view or a different class fails at
        // bind time rather than at first use.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_game_layout, "field 'mainLayout'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabGameFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLayout = null;
    }
}
