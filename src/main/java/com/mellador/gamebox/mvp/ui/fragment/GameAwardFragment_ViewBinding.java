/*
 * Assigns GameAwardFragment's rvAwards from R.id.rv_awards in the source view and clears it in
 * unbind. findRequiredViewAsType fails if that view is missing or has another type.
 */
package com.mellador.gamebox.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellador.gamebox.R;

public class GameAwardFragment_ViewBinding implements Unbinder {
  private GameAwardFragment target;

  @UiThread
  public GameAwardFragment_ViewBinding(GameAwardFragment target, View source) {
    this.target = target;

    target.rvAwards = Utils.findRequiredViewAsType(source, R.id.rv_awards, "field 'rvAwards'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameAwardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException instead of silently
    // succeeding.
    this.target = null;

    target.rvAwards = null;
  }
}
