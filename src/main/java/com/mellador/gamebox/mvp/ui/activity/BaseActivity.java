/*
 * Base activity that sets the status bar colour and adds fragments to a container with fade
 * animations. Each onResume sets the status bar to white and then calls StatusBarHelper.apply, so
 * a colour a subclass set earlier is replaced with white every time the activity resumes.
 * addFragment always hides every fragment already attached before it adds the new one.
 */
package com.mellador.gamebox.mvp.ui.activity;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.jess.arms.mvp.BasePresenter;
import com.mellador.gamebox.R;
import com.mellador.gamebox.app.support.StatusBarHelper;

import java.util.List;

public abstract class BaseActivity<P extends BasePresenter> extends com.jess.arms.base.BaseActivity<P> {
    /**
     * Holds the enter and exit animation resources. Index 0 is used as the enter animation, and
     * index 1 is used for both exit and pop-exit; subclasses may replace the array.
     */
    protected int[] fadeAnimations = {R.anim.fade_in, R.anim.fade_out};
    public void setStatusBarColor(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The mask includes TRANSLUCENT_STATUS but the flags do not, so this call turns on
            // system bar background drawing and clears translucency, which the setStatusBarColor
            // call below needs.
            window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int shownColorId = colorId;
            // A transparent request is shown as colorPrimaryDark instead.
            if (colorId == android.R.color.transparent) {
                shownColorId = R.color.colorPrimaryDark;
            }
            window.setStatusBarColor(getResources().getColor(shownColorId));
        }
    }

    public void addFragment(int container, Fragment toAdd, boolean addToBackStack) {
        addFragmentHidingOthers(container, toAdd, addToBackStack, true);
    }

    public void addFragmentHidingOthers(int container, Fragment toAdd, boolean addToBackStack, boolean hideOthers) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A pop-enter value of 0 means a fragment revealed by popping this one gets no animation.
        ft.setCustomAnimations(fadeAnimations[0], fadeAnimations[1], 0, fadeAnimations[1]);
        if (hideOthers) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // getFragments can hold null entries, which are skipped. Hiding runs before toAdd is
            // added, so the new fragment is never hidden here.
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    ft.hide(fragment);
                }
            }
        }
        // The tag is the class's simple name, so two instances of the same class share one tag.
        ft.add(container, toAdd, toAdd.getClass().getSimpleName());
        ft.show(toAdd);

        if (addToBackStack) {
            ft.addToBackStack(toAdd.getClass().getSimpleName());
        }
        // The commit is allowed after the state is saved, and such a transaction can be lost when
        // the activity is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(android.R.color.white);
        StatusBarHelper.apply(this, false);
    }
}
