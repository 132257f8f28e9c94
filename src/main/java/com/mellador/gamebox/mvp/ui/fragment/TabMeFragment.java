/*
 * Styles the profile page's two card containers and two buttons with backgrounds built in code
 * once the views are bound. The cards get solid colours with 5 dp corners converted to device
 * pixels. The buttons get solid colours with fully rounded shapes.
 */
package com.mellador.gamebox.mvp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.mellador.commonlib.util.DisplayUtils;
import com.jess.arms.di.component.AppComponent;
import com.mellador.gamebox.R;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class TabMeFragment extends BaseLayoutFragment {
    @BindView(R.id.rl_gold_wrapper)
    RelativeLayout rlGoldWrapper;
    @BindView(R.id.rl_cash_wrapper)
    RelativeLayout rlCashWrapper;
    @BindView(R.id.btn_exchange_cash)
    Button btnExchange;
    @BindView(R.id.btn_withdraw)
    Button btnWithdraw;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_me;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The gold card's colour comes from a resource and the other three are literal hex values.
        // Each setBackgroundDrawable call replaces any background set in the layout.
        rlGoldWrapper.setBackgroundDrawable(new DrawableBuilder()
                .solidColor(getResources().getColor(R.color.orange_main_FF990A))
                .cornerRadius(DisplayUtils.dp2px(getContext(), 5.0F))
                .build());
        rlCashWrapper.setBackgroundDrawable(new DrawableBuilder()
                .solidColor(Color.parseColor("#647EFF"))
                .cornerRadius(DisplayUtils.dp2px(getContext(), 5.0F))
                .build());

        // rounded() rounds the ends to suit the view's size, so the button stays pill-shaped
        // whatever its height.
        btnExchange.setBackgroundDrawable(new DrawableBuilder()
                .solidColor(Color.parseColor("#FFE63C"))
                .rounded()
                .build());

        btnWithdraw.setBackgroundDrawable(new DrawableBuilder()
                .solidColor(Color.parseColor("#7ED6FF"))
                .rounded()
                .build());
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }
}
