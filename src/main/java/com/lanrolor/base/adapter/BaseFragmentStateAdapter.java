/*
 * Feeds a ViewPager with fragments from a list, plus optional page titles, through
 * FragmentStatePagerAdapter. getItemPosition always returns POSITION_NONE, so each
 * notifyDataSetChanged makes the pager drop and rebuild every page. setFragments relies on this:
 * it removes the old fragments from the manager and then swaps in the new list. Titles are looked
 * up by the same index as fragments.
 */
package com.lanrolor.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaseFragmentStateAdapter extends FragmentStatePagerAdapter {
    List<Fragment> fragmentList = new ArrayList<>();

    private List<String> mTitles;

    /**
     * Without titles, getPageTitle returns an empty string for every page.
     */
    public BaseFragmentStateAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    public BaseFragmentStateAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments, List<String> titles) {
        super(supportFragmentManager);
        this.mTitles = titles;
        this.fragmentList = fragments;
    }


    /**
     * Removes the current fragments from the manager and replaces the list.
     *
     * @param fragmentManager
     * @param fragmentList
     */
    public void setFragments(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        if (this.fragmentList != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.fragmentList) {
                ft.remove(f);
            }
            // commitAllowingStateLoss lets the removal go ahead even after the host saved its
            // state. executePendingTransactions runs it at once, so the old fragments are gone
            // before notifyDataSetChanged rebuilds the pages.
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With null or empty titles, every page gets an empty title instead of an index lookup.
        if (!isNullOrEmpty(mTitles)) {
            return mTitles.get(position);
        } else {
            return "";
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);

    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager treat every existing page as removed on each data change, so a list
        // passed to setFragments is shown instead of cached fragments.
        return POSITION_NONE;
    }

    public boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
