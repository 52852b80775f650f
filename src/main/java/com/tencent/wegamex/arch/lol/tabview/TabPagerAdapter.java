/*
 * Supplies a ModeTabPagerAdapter with the style and badge data its tab strip asks for. Red point
 * counts come from RedPointManager, keyed by each tab's red point tag. Every style and badge
 * getter returns 0, false or null, so a subclass overrides only the ones it needs.
 */
package com.tencent.wegamex.arch.lol.tabview;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.tencent.common.framework_observer.data.ObservableData;
import com.tencent.lol.redpoints.manager.RedPointManager;
import com.tencent.mlol.base.ui.tab.SimpleTabViewGroup;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;
import com.tencent.wegamex.tabview.normaltab.ModeTabPagerAdapter;

public class TabPagerAdapter extends ModeTabPagerAdapter implements SimpleTabViewGroup.TabStyleProvider,
        SimpleTabViewGroup.TabBadgeProvider {

    public TabPagerAdapter(Context ctx, FragmentManager fm) {
        super(ctx, fm);
    }

    @Override
    public ObservableData<Integer> observeRedPoint(int index) {
        // Returns null for an index at or past the end, for an entry that is not a ModeTabInfo, or
        // for an empty tag. For example, a tab tagged "msg" gets RedPointManager's observable for
        // "msg".
        if (tabList != null &&
                index < tabList.size() &&
                tabList.get(index) instanceof ModeTabInfo &&
                !TextUtils.isEmpty(((ModeTabInfo) tabList.get(index)).getRedPointTag())) {
            return RedPointManager.getInstance().observe(((ModeTabInfo) tabList.get(index)).getRedPointTag());
        }
        return null;
    }

    @Override
    public int getTabIconRes(int position) {
        return 0;
    }

    @Override
    public int getIndicatorColor() {
        return 0;
    }

    @Override
    public int getSelectedTabIconRes(int position) {
        return 0;
    }

    @Override
    public int getTabTextSize() {
        return 0;
    }

    @Override
    public int getSelectedTabTextSize() {
        return 0;
    }

    @Override
    public int getTabTextColor() {
        return 0;
    }

    @Nullable
    @Override
    public Object getTabKey(int position) {
        return null;
    }

    @Override
    public boolean isTabBold(int position) {
        return false;
    }

    @Override
    public boolean isTabIconVisible(int position) {
        return false;
    }

    @Override
    public boolean isTabDotVisible(int position) {
        return false;
    }

    @Override
    public String getTabIconUrl(int position) {
        return null;
    }

    @Override
    public String getSelectedTabIconUrl(int position) {
        return null;
    }

    @Override
    public String getTabBadgeText(int position) {
        return null;
    }
}
