/*
 * Assigns TabMeFragment's two card containers and two buttons from the inflated layout by id, each
 * checked as present and of the stated type. unbind nulls all four fields. No click listeners are
 * set here, so unbind has only fields to clear.
 */
package com.mellador.gamebox.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellador.gamebox.R;

public class TabMeFragment_ViewBinding implements Unbinder {
    private TabMeFragment target;

    @UiThread
    public TabMeFragment_ViewBinding(TabMeFragment target, View source) {
        this.target = target;

        target.rlGoldWrapper = Utils.findRequiredViewAsType(source, R.id.rl_gold_wrapper, "field 'rlGoldWrapper'", RelativeLayout.class);
        target.rlCashWrapper = Utils.findRequiredViewAsType(source, R.id.rl_cash_wrapper, "field 'rlCashWrapper'", RelativeLayout.class);
        target.btnExchange = Utils.findRequiredViewAsType(source, R.id.btn_exchange_cash, "field 'btnExchange'", Button.class);
        target.btnWithdraw = Utils.findRequiredViewAsType(source, R.id.btn_withdraw, "field 'btnWithdraw'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and cleared before the fields are nulled, so a second unbind throws
        // instead of running again.
        TabMeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlGoldWrapper = null;
        target.rlCashWrapper = null;
        target.btnExchange = null;
        target.btnWithdraw = null;
    }
}
