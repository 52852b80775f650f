package com.tencent.container.tab;

import androidx.fragment.app.Fragment;

/** A page that holds tab pages: it switches between them and names the one shown. */
public interface TabContainer {
    void selectTab(int position);

    Fragment getCurrentFragment();
}
