package com.tencent.wegamex.tabview.normaltab;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.base.route.activity.FragmentRouter;
import com.tencent.wegamex.tabview.TabInfo;

import java.util.ArrayList;
import java.util.List;

/** Pages of a tab bar: one fragment per tab, routed from the tab's uri. */
public class ModeTabPagerAdapter extends FragmentStatePagerAdapter {
    protected final Context context;
    protected List<TabInfo> tabList = new ArrayList<>();
    private Fragment currentFragment;
    private boolean replacingTabs;

    public ModeTabPagerAdapter(Context ctx, FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.context = ctx;
    }

    /** Tabs other than the ones shown replace every page; the same tabs keep theirs. */
    public void setTabs(List<? extends TabInfo> tabs) {
        String shown = GsonUtils.toJson(tabList);
        tabList = tabs == null ? new ArrayList<>() : new ArrayList<>(tabs);
        replacingTabs = !shown.equals(GsonUtils.toJson(tabList));
        notifyDataSetChanged();
        replacingTabs = false;
    }

    public List<TabInfo> getTabs() {
        return tabList;
    }

    @Override
    public int getCount() {
        return tabList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabList.get(position).getTitle();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        ModeTabInfo tabInfo = (ModeTabInfo) tabList.get(position);
        Fragment fragment = createFragment(tabInfo, position);
        if (fragment == null) {
            // A tab whose uri routes nowhere shows an empty page.
            fragment = new Fragment();
        }
        Bundle args = fragment.getArguments();
        fragment.setArguments(buildArguments(args == null ? new Bundle() : args, tabInfo, position));
        return fragment;
    }

    /**
     * The routed fragment for the tab's uri, else (no uri) an instance of the tab's fragment class, as
     * the home tabs do; null when neither gives one.
     */
    protected Fragment createFragment(ModeTabInfo tabInfo, int position) {
        if (TextUtils.isEmpty(tabInfo.getUri()) && !TextUtils.isEmpty(tabInfo.getClazz())) {
            return Fragment.instantiate(context, tabInfo.getClazz());
        }
        return FragmentRouter.getInstance().create(context, tabInfo.getUri());
    }

    protected Bundle buildArguments(Bundle tabBundle, ModeTabInfo tabInfo, int position) {
        return tabBundle;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return replacingTabs ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = object instanceof Fragment ? (Fragment) object : null;
    }

    /** The page shown now; null before the pager has shown one. */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Nullable
    public Object getTabKey(int position) {
        return null;
    }
}
