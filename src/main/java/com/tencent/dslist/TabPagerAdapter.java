package com.tencent.dslist;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tab bar: each TabPage becomes a new instance of its fragment class with a copy of its
 * arguments, titled by the page name. Pages get the user-visible hint, so lazy pages load when shown.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<TabPage> tabs = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    /** Replaces all pages; pages of the old list are rebuilt. */
    public void setTabs(List<TabPage> tabs) {
        this.tabs = tabs == null ? new ArrayList<>() : new ArrayList<>(tabs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).name;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        TabPage page = tabs.get(position);
        try {
            Fragment fragment = page.fragmentClass.newInstance();
            fragment.setArguments(page.args == null ? new Bundle() : new Bundle(page.args));
            return fragment;
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException("can't create " + page.fragmentClass, e);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
