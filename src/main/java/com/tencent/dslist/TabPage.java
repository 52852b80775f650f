package com.tencent.dslist;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** One page of a TabPagerAdapter: the tab's id and title, and the fragment class with its arguments. */
public class TabPage {
    public final String id;
    public final String name;
    public final Class<? extends Fragment> fragmentClass;
    public final Bundle args;

    public TabPage(String id, String name, Class<? extends Fragment> fragmentClass, Bundle args) {
        this.id = id;
        this.name = name;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
