/*
 * Feeds a ViewPager from fragments and titles registered through addFragment. They are kept in two
 * parallel lists, so index i yields both page i and its tab title.
 */
package com.mellador.gamebox.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentsAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentsAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    /**
     * Appends to both lists together so they always have the same length; the order of calls fixes
     * the page order, so the second call becomes page 1.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Relies on the two lists being the same length; a position past the end throws
        // IndexOutOfBoundsException.
        return titles.get(position);
    }
}
