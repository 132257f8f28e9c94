/*
 * Connects LargeImageFragment to its inflated layout. The constructor finds the image view and the
 * root layout by id, stores the image view in the fragment's field, and routes root-layout clicks
 * to back. unbind undoes both steps and may run only once per instance.
 */
package com.mellador.gamebox.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellador.gamebox.R;

public class LargeImageFragment_ViewBinding implements Unbinder {
    private LargeImageFragment target;

    private View rlMainView;

    @UiThread
    public LargeImageFragment_ViewBinding(final LargeImageFragment target, View source) {
        this.target = target;

        View view;
        target.ivLarge = Utils.findRequiredViewAsType(source, R.id.iv_large, "field 'ivLarge'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_main, "method 'back'");
        rlMainView = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a fast double tap does not pop the back stack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LargeImageFragment target = this.target;
        // target is nulled by the first unbind, so a second call throws here instead of clearing
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLarge = null;

        rlMainView.setOnClickListener(null);
        rlMainView = null;
    }
}
