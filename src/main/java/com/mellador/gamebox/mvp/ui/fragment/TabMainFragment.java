/*
 * Hosts two child tabs, the game feed and the profile page, in one container and switches between
 * them by showing one and hiding the other. initData reuses any child the child fragment manager
 * already holds under its class-name tag, adds the missing ones, then shows the game tab. The tab
 * views call showTab with index 0 or 1.
 */
package com.mellador.gamebox.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jess.arms.di.component.AppComponent;
import com.mellador.gamebox.R;

import java.util.ArrayList;
import java.util.List;

public class TabMainFragment extends BaseLayoutFragment {
    @BindView(R.id.tab_game)
    RelativeLayout tabGame;
    @BindView(R.id.tab_me)
    RelativeLayout tabMe;

    @BindView(R.id.rl_wrapper)
    RelativeLayout rlWrapper;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    /**
     * List order fixes the tab indexes: 0 is the game tab and 1 is the me tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TabGameFragment gameFragment;
    private TabMeFragment meFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_main;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        gameFragment = new TabGameFragment();

        // After a recreation the child manager can still hold earlier instances under these tags;
        // reusing them keeps a second copy from stacking in the same container.
        if (getChildFragmentManager().findFragmentByTag(TabGameFragment.class.getSimpleName()) != null) {
            gameFragment = (TabGameFragment) getChildFragmentManager().findFragmentByTag(TabGameFragment.class.getSimpleName());
        }

        meFragment = new TabMeFragment();
        if (getChildFragmentManager().findFragmentByTag(TabMeFragment.class.getSimpleName()) != null) {
            meFragment = (TabMeFragment) getChildFragmentManager().findFragmentByTag(TabMeFragment.class.getSimpleName());
        }
        fragments.add(gameFragment);
        fragments.add(meFragment);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Only children not yet added are added, so reused instances are not added twice.
        if (!gameFragment.isAdded()) {
            transaction.add(R.id.fragment_container, gameFragment, TabGameFragment.class.getSimpleName());
        }
        if (!meFragment.isAdded()) {
            transaction.add(R.id.fragment_container, meFragment, TabMeFragment.class.getSimpleName());
        }
        // commitAllowingStateLoss lets the commit go ahead even after state is saved; the change
        // may then be missing on restore.
        transaction.commitAllowingStateLoss();
        // showTab opens a second transaction on the same manager. Commits run in queue order, so
        // the adds land before the show and hide.
        showTab(0);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Asks both containers to lay out again each time this fragment becomes visible.
        if (!hidden) {
            fragmentContainer.requestLayout();
            rlWrapper.requestLayout();
        }
    }

    private void showTab(int index) {
        // Indexes past the end are ignored; for example, showTab(2) with two tabs returns because
        // 2 > 1.
        if (fragments == null || index > fragments.size() - 1) return;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Exactly one child is shown per call and every other is hidden, so the two tabs never
        // appear at once.
        transaction.show(fragments.get(index));
        for (int i = 0; i < fragments.size(); i++) {
            if (index != i) {
                Fragment fragment = fragments.get(i);
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    @OnClick(R.id.tab_game)
    public void switchToGame(View view) {
        showTab(0);
    }

    @OnClick(R.id.tab_me)
    public void switchToMe(View view) {
        showTab(1);
    }

}
