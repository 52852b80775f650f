/*
 * Drives a tab bar and pager for information tabs, where each TabEntity can carry its own tab-bar
 * theme, colors, icons, badges and red point. Tab lists arrive through onDataChanged into
 * updateTabs, which stores them in tabs for later lookups by getThemeAt and getCurrentTab. On data
 * updates, tab selection and refresh completion, the current tab's theme is pushed into
 * TabsAdapter and, when shouldApplyTheme allows, reported to onThemeApplied for subclasses.
 * TabsAdapter answers the tab view's style queries by checking image mode, then theme strings,
 * then per-item values, then defaults. When built with a TabInfo, the view also switches between a
 * multi-tab indicator and a single-tab search bar header.
 */
package com.tencent.qt.module_information.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.tencent.common.framework_observer.data.ObservableData;
import com.tencent.common.log.Logger2;
import com.tencent.common.mvvm.state.StateView;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.zone.zoneconfig.ZoneConfigManager;
import com.tencent.lol.redpoints.manager.RedPointManager;
import com.tencent.mlol.base.ui.tab.SimpleTabViewGroup;
import com.tencent.mlol.zonemain.HomeSearchViewHolder;
import com.tencent.mlol.zonemain.IZoneMainUiService;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.data.InformationTabsRsp;
import com.tencent.qt.module_information.data.TabEntity;
import com.tencent.qt.module_information.view.widget.SimpleImgTabViewGroup;
import com.tencent.qt.qtl.mvvm.table.normaltab.RefreshNormalTabsView;
import com.tencent.wegamex.components.search.SearchBarView;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.wegamex.tabview.normaltab.NormalTabAdapter;
import com.tencent.wgx.utils.DarkModeUtils;

import java.util.List;

public class InformationTabsView extends RefreshNormalTabsView<TabEntity> {

    /**
     * Last list passed to updateTabs, indexed by pager position in getThemeAt and getCurrentTab.
     */
    List<TabEntity> tabs;
    /**
     * True at the start and after each non-empty update, false after an empty one; updateTabs
     * applies themes only while it is true.
     */
    private boolean firstLoad = true;
    private View singleTabContainer;
    private SearchBarView searchBar;
    private View rightArea;
    private View pagerIndicator;
    private HomeSearchViewHolder homeSearchHolder;

    @Override
    public void onDataChanged(Object data) {
        // Raw cast, so the data must be a List of TabEntity.
        updateTabs((List) data);
    }

    public InformationTabsView(View v, LifecycleOwner lifecycleOwner, FragmentManager fragmentManager,
                               ZoneConfigManager.ZoneConfig.TabInfo tabInfo) {
        super(v, lifecycleOwner, fragmentManager);
        // Without a TabInfo, the single-tab header views stay null, and updateTabs then skips its
        // header visibility switch.
        if (tabInfo!=null) {
            singleTabContainer = v.findViewById(R.id.info_title_searchbar_single_container);
            searchBar = (SearchBarView) v.findViewById(R.id.info_title_searchbar_single_tab);
            rightArea = v.findViewById(R.id.right_area_container);
            pagerIndicator = v.findViewById(R.id.pager_indicator);
            if (searchBar != null) {
                // The title is bound only when the search bar view exists in the layout; the
                // holder comes from the IZoneMainUiService found through ServiceLocator.
                homeSearchHolder = ((IZoneMainUiService)ServiceLocator.getService(IZoneMainUiService.class))
                        .getHomeSearchVh(searchBar);
                homeSearchHolder.bindTitle(tabInfo.getNormalTitle(), tabInfo.getTabBar());
            }
        }
    }

    public void setSelectedTab(int index) {
        if (tabAdapter instanceof TabsAdapter) {
            ((TabsAdapter) tabAdapter).setCenterLimit(index);
        }
    }

    /**
     * Tab counts at or below mode get the centered layout, as setSelectedTab sets it.
     */
    public void setTabMode(int mode) {
        if (tabAdapter instanceof TabsAdapter) {
            ((TabsAdapter) tabAdapter).setCenterLimit(mode);
        }
    }

    /** Fixed tabs do not scroll. */
    public void setTabFixed(boolean fixed) {
        if (tabAdapter instanceof TabsAdapter) {
            ((TabsAdapter) tabAdapter).setScrollable(!fixed);
        }
    }

    @Override
    protected StateView createStateView(View v, LifecycleOwner lifecycleOwner) {
        return new InfoHomeStateView(v, lifecycleOwner);
    }

    @Override
    protected NormalTabAdapter createTabAdapter(Context context, FragmentManager fragmentManager) {
        // The createFragmentArgs override first lets TabsAdapter add pageTheme, then passes the
        // result to the buildTabArgs hook.
        return new TabsAdapter(context, fragmentManager){

            @Override
            protected Bundle createFragmentArgs(Bundle bundle, TabEntity tabEntity, int index) {
                Bundle args = super.createFragmentArgs(bundle, tabEntity, index);
                return buildTabArgs(args, tabEntity, index);
            }


            @Override
            protected Fragment createFragment(TabEntity item, int index) {
                Fragment fragment = super.createFragment(item, index);
                // Discovery tabs receive the entity's nested data as a JSON string through
                // setCachedData; other fragments are returned unchanged.
                if (fragment instanceof DiscoveryTabFragment && item!=null && item.data!=null && item.data.data!=null){
                    ((DiscoveryTabFragment) fragment).setCachedData(GsonUtils.toJson(item.data.data));
                }
                return fragment;
            }


        };
    }

    public TabEntity getCurrentTab() {
        // Returns null when there are no tabs, no pager, or a negative current item.
        if (ObjectUtils.isNotEmpty(tabs) && ObjectUtils.isNotEmpty(viewPager) && viewPager.getCurrentItem() >= 0) {
            return tabs.get(viewPager.getCurrentItem());
        }
        return null;
    }

    /**
     * Hook for subclasses; the base version returns the bundle unchanged, which may be null.
     */
    protected Bundle buildTabArgs(Bundle bundle, TabEntity item, int index) {
        return bundle;
    }

    @Override
    public void updateTabs(List data) {
        // tabs is updated before super.updateTabs, so the theme lookups below read the new list.
        this.tabs = data;
        super.updateTabs(data);
        // Because firstLoad is reassigned from the data just below, this block runs on every
        // non-empty update except the first one after an empty list. For example, the lists [A,B],
        // [], [C] theme the first update but not the third.
        if (firstLoad){
            if (!ObjectUtils.isEmpty(data) && viewPager!=null) {
                int index =  viewPager.getCurrentItem();
                // Uses the theme of the pager's current position; notifyDataSetChanged then
                // redraws the tabs with it.
                InformationTabsRsp.Theme.TabBarTheme theme = getThemeAt(index);
                if (tabAdapter instanceof TabsAdapter) {
                    ((TabsAdapter) tabAdapter).setTabBarTheme(theme);
                    tabAdapter.notifyDataSetChanged();
                }
                if (shouldApplyTheme()){
                    applyTheme(index, theme);
                }
            }
        }
        firstLoad = !ObjectUtils.isEmpty(data);
        if (singleTabContainer!=null
                && pagerIndicator!=null && rightArea!=null){
            // More than one tab shows the pager indicator and the right area; zero tabs, one tab
            // or a null list shows the single-tab search header instead.
            if (data != null && data.size()>1){
                pagerIndicator.setVisibility(View.VISIBLE);
                rightArea.setVisibility(View.VISIBLE);
                singleTabContainer.setVisibility(View.GONE);
            } else {
                pagerIndicator.setVisibility(View.GONE);
                rightArea.setVisibility(View.GONE);
                singleTabContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTabSelected(FragmentManager fragmentManager, int index) {
        super.onTabSelected(fragmentManager, index);
        // Selecting a tab switches the adapter to that tab's theme, which is null when the tab has
        // none, so the adapter falls back to its own defaults.
        InformationTabsRsp.Theme.TabBarTheme theme = getThemeAt(index);
        if (tabAdapter instanceof  TabsAdapter) {
            ((TabsAdapter) tabAdapter).setTabBarTheme(theme);
            tabAdapter.notifyDataSetChanged();
        }
        if (shouldApplyTheme()) {
            applyTheme(index, theme);
        }
    }

    public InformationTabsRsp.Theme.TabBarTheme getThemeAt(int index) {
        // Out-of-range indexes and null entities give null.
        if (tabs != null && index >= 0 && index < tabs.size()) {
            TabEntity entity = tabs.get(index);
            return entity!=null? entity.tabBarTheme : null;
        }
        return null;
    }

    @Override
    protected void onRefreshFinished() {
        super.onRefreshFinished();
        // After a refresh, the current page's theme is reapplied, but only when both tabs and the
        // adapter have items.
        if (shouldApplyTheme() && viewPager!=null && !ObjectUtils.isEmpty(tabs)
                && tabAdapter.getCount()>0){
            int index = viewPager.getCurrentItem();
            applyTheme(index, getThemeAt(index));
        }
    }

    /**
     * Reports to onThemeApplied whether the tab at index asks for its theme to be ignored, passing
     * that flag as done; nothing is reported when the adapter is not a TabsAdapter.
     */
    private void applyTheme(int index, InformationTabsRsp.Theme.TabBarTheme tabBarTheme) {
        if (tabAdapter instanceof  TabsAdapter) {
            boolean ignore = ((TabsAdapter) tabAdapter).ignoreTheme(index);
            onThemeApplied(tabBarTheme, ignore);
        }
    }

    public void setTabsPageTheme(String pageTheme) {
        if (tabAdapter instanceof TabsAdapter) {
            ((TabsAdapter) tabAdapter).setDefaultPageTheme(pageTheme);
        }
    }

    public void setTabsDarkMode(boolean darkMode) {
        if (tabAdapter instanceof TabsAdapter) {
            ((TabsAdapter) tabAdapter).setDarkMode(darkMode);
        }
    }

    /**
     * Empty hook; subclasses override it to react when a theme is applied.
     */
    protected void onThemeApplied(InformationTabsRsp.Theme.TabBarTheme tabBarTheme, boolean done) {

    }

    /**
     * Answers SimpleTabViewGroup style queries and SimpleImgTabViewGroup image queries per
     * position, using the TabEntity items and the current tabBarTheme.
     */
    public static class TabsAdapter extends NormalTabAdapter<TabEntity>
            implements SimpleTabViewGroup.TabStyleProvider, SimpleImgTabViewGroup.ImgTabProvider {

        /**
         * imgMode switches colors and widths to the image-tab style; scrollable starts false;
         * showLine applies to every tab alike.
         */
        private boolean imgMode, scrollable, showLine;
        /**
         * A centerLimit of 0 turns centering off; otherwise, tab counts up to the limit get the
         * centered layout and, in text mode, an even share of the width.
         */
        private int centerLimit;
        /**
         * Theme of the selected tab, set by InformationTabsView; null means no theme overrides
         * apply.
         */
        public InformationTabsRsp.Theme.TabBarTheme tabBarTheme;
        /**
         * Fallback dark mode for defaultTextColor, used when the theme does not state one.
         */
        private boolean darkMode;
        /**
         * Page theme given to a fragment's args when the list has exactly one tab and that tab has
         * no page theme of its own.
         */
        private String defaultPageTheme;

        public void setCenterLimit(int centerLimit) {
            this.centerLimit = centerLimit;
        }

        public TabsAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        public void setImgMode(boolean imgMode) {
            this.imgMode = imgMode;
        }

        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
        }

        public void setTabBarTheme(InformationTabsRsp.Theme.TabBarTheme tabBarTheme) {
            this.tabBarTheme = tabBarTheme;
        }

        public void setShowLine(boolean showLine) {
            this.showLine = showLine;
        }

        /** Set by the home page for its match and small-screen styles; no tab style reads them yet. */
        private boolean matchTabStyle, smallScreen;

        public void setMatchTabStyle(boolean matchTabStyle) {
            this.matchTabStyle = matchTabStyle;
        }

        public void setSmallScreen(boolean smallScreen) {
            this.smallScreen = smallScreen;
        }

        public void setDefaultPageTheme(String pageTheme) {
            this.defaultPageTheme = pageTheme;
        }

        @Override
        protected Bundle createFragmentArgs(Bundle bundle, TabEntity item, int position) {
            Bundle args = super.createFragmentArgs(bundle, item, position);
            String pageTheme =null;
            // item must not be null here. A tab's own page theme wins; for example, with two tabs
            // and neither themed, no pageTheme is added.
            if (item.tabBarTheme != null
                    && item.tabBarTheme.page!=null){
                pageTheme = GsonUtils.toJson(item.tabBarTheme.page);
            } else if (( items!=null?  items.size() : 0) ==1){
                pageTheme = defaultPageTheme;
            }
            if (!TextUtils.isEmpty(pageTheme)){
                // A bundle is created only when there is a value to store, so null args can still
                // be returned.
                if (args==null){
                    args = new Bundle();
                }
                args.putString("pageTheme", pageTheme);
            }
            return args;
        }

        @Override
        public boolean isHot(int position) {
            TabEntity item = getItemAt(position);
            return item != null && item.data != null && item.data.isHot;
        }

        @Override
        public boolean isNew(int position) {
            TabEntity item = getItemAt(position);
            return item != null && item.data != null && item.data.isNew;
        }

        @Override
        public String getReverseIcon(int position) {
            TabEntity item = getItemAt(position);
            // getReverseIcon and getIcon split one icon field: when reverseIconName is true,
            // data.icon is returned here and getIcon returns null; when it is false, the reverse
            // holds.
            return item!=null && item.data!=null && item.data.reverseIconName?  item.data.icon : null;
        }

        @Override
        public String getBadgeUrl(int position) {
            TabEntity item = getItemAt(position);
            return item != null && item.data != null ? item.data.badgeUrl : null;
        }

        private boolean ignoreTheme(int position) {
            TabEntity item = getItemAt(position);
            // Private, but reachable from InformationTabsView.applyTheme because the class is
            // nested.
            return item!=null && item.ignoreThemeSet();
        }

        @Override
        public ObservableData<Integer> getRedPoint(int position) {
            TabEntity item = getItemAt(position);
            String redPointTag = item != null && item.data != null ? item.data.redPointTag : null;
            // No red point is observed when the tab has no tag.
            return !TextUtils.isEmpty(redPointTag)
                    ? RedPointManager.getInstance().observe(redPointTag)
                    : null;
        }

        @Override
        public int getSelectedTextColor() {
            // Image mode ignores theme and item colors and uses fixed values for dark and light
            // mode.
            if (imgMode) {
                return DarkModeUtils.isDarkMode() ? 0xccffffff : 0xff1c1c1c;
            }
            if (tabBarTheme != null && tabBarTheme.tab != null
                    && !TextUtils.isEmpty(tabBarTheme.tab.getTabHighlightTextColor())) {
                // An unparsable theme color is logged, and the lookup falls through to the item
                // and default colors.
                try {
                    return Color.parseColor(tabBarTheme.tab.getTabHighlightTextColor());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }

            // Item colors come from the first tab and apply to all positions. A value of 0 means
            // unset, so a fully transparent color cannot be chosen this way.
            TabEntity item = !ObjectUtils.isEmpty(items) ? items.get(0) : null;
            if (item!=null && item.selectTextColor != 0) {
                return item.selectTextColor;
            }
            return defaultTextColor(true);
        }

        @Override
        public int getNormalTextColor() {
            if (imgMode) {
                return DarkModeUtils.isDarkMode() ? 0x99ffffff : 0xff757e7f;
            }
            if (tabBarTheme != null && tabBarTheme.tab != null
                    && !TextUtils.isEmpty(tabBarTheme.tab.getTabTextColor())) {
                try {
                    return Color.parseColor(tabBarTheme.tab.getTabTextColor());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }

            // Same lookup order as getSelectedTextColor, using the item's normaTextlColor and the
            // unselected default.
            TabEntity item = !ObjectUtils.isEmpty(items) ? items.get(0) : null;
            if (item!=null && item.normaTextlColor != 0) {
                return item.normaTextlColor;
            }
            return defaultTextColor(false);
        }

        public void setDarkMode(boolean darkMode) {
            this.darkMode = darkMode;
        }

        private int defaultTextColor(boolean isSelect) {
            // A non-empty navigation darkMode in the theme overrides the darkMode field: "1" means
            // dark and any other value means light. For example, "0" keeps light colors even after
            // setDarkMode(true).
            String darkMode = tabBarTheme != null && tabBarTheme.navigation != null ?
                    tabBarTheme.navigation.getDarkMode() : null;
            boolean darkModeOn =!TextUtils.isEmpty(darkMode) ?
                    TextUtils.equals(tabBarTheme.navigation.getDarkMode(), "1") : this.darkMode;
            // Dark mode uses one color for both selected and normal text; otherwise, only the new
            // UI style gives them different colors.
            if (darkModeOn) {
                return 0xccffffff;
            }
            return AppConfig2.isNewUiStyle()
                    ? isSelect? 0xff333333 : 0xffaeaeae
                    : 0xff1c1c1c;
        }

        @Override
        public int getCursorColor() {
            // Unlike the text colors, a theme cursor color is checked before image mode.
            if (tabBarTheme != null && tabBarTheme.tab != null
                    && !TextUtils.isEmpty(tabBarTheme.tab.getCursorColor())) {
                try {
                    return Color.parseColor(tabBarTheme.tab.getCursorColor());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }

            // In image mode the cursor is fully transparent in dark mode and white otherwise;
            // outside image mode it matches the selected text color.
            if (imgMode) {
                return DarkModeUtils.isDarkMode() ? 0x00000000 : 0xffffffff;
            }
            return getSelectedTextColor();
        }

        @Override
        public int getTabBarBackgroundColor() {
            // Returns 0, which is fully transparent, when the theme has no color or the color
            // fails to parse.
            if (tabBarTheme != null && tabBarTheme.navigation !=null
                    && !TextUtils.isEmpty(tabBarTheme.navigation.getTabBarBackgroundColor())) {
                try {
                    return Color.parseColor(tabBarTheme.navigation.getTabBarBackgroundColor());
                } catch (Exception e) {
                    Logger2.logException(e);
                    return 0;
                }
            }
            return 0;
        }

        @Override
        public int getNormalCoverWidth(int position) {
            TabEntity item = getItemAt(position);
            // Sizes come from the item in dp and are converted to pixels; the fallback of 50 for a
            // missing item is returned unconverted.
            return item != null ? SizeUtils.dp2px(item.getNormalCoverWidth()) : 50;
        }

        @Override
        public int getNormalCoverHeight(int position) {
            TabEntity item = getItemAt(position);
            return item != null ? SizeUtils.dp2px(item.getNormalCoverHeight()) : 50;
        }

        @Override
        public int getSelectedCoverWidth(int position) {
            TabEntity item = getItemAt(position);
            return item != null ? SizeUtils.dp2px(item.getSelectedCoverWidth()) : 50;
        }

        @Override
        public int getSelectedCoverHeight(int position) {
            TabEntity item = getItemAt(position);
            return item != null ? SizeUtils.dp2px(item.getSelectedCoverHeight()) : 50;
        }

        @Override
        public String getCover(int position) {
            TabEntity item = getItemAt(position);
            return item != null ? item.getCover() : null;
        }

        @Override
        public String getSelectedCover(int position) {
            TabEntity item = getItemAt(position);
            return item != null ? item.getSelectedCover() : null;
        }

        @Override
        public boolean isImgMode(int position) {
            TabEntity item = getItemAt(position);
            return item != null && item.isImgMode();
        }

        @Override
        public boolean isImgWithShade(int position) {
            TabEntity item = getItemAt(position);
            return item != null && item.imgWithShade;
        }

        @Override
        public String getIcon(int position) {
            TabEntity item = getItemAt(position);
            return item!=null && item.data!=null && !item.data.reverseIconName?  item.data.icon : null;
        }

        @Override
        public boolean isShowLine(int position) {
            // Returns the same value for every position.
            return showLine;
        }

        @Override
        public int getTabWidth(int position) {
            int count = getCount();
            // Uses the smaller of ScreenUtils.getScreenWidth() and ScreenUtils.getScreenHeight().
            int phoneShortSize = (int) Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            if (imgMode) {
                // Image tabs share the width as if at most 4 were visible. E.g. 3 tabs leave 2
                // gaps, so SizeUtils.dp2px(32 + 16) is subtracted and the rest is divided by 3. More than 4
                // tabs are still sized for 4.
                int visibleMaxCount = Math.min(4, count);
                if (visibleMaxCount > 0) {
                    int totalSpace = visibleMaxCount - 1;
                    return (phoneShortSize - SizeUtils.dp2px(32 + totalSpace * 8)) / visibleMaxCount;
                }
                return 0;
            } else {
                // Centered text tabs share the short side minus 140dp. For example, a 1080px short
                // side, 3 tabs and a density where 140dp is 420px give (1080 - 420) / 3 = 220px
                // each; in all other cases 0 is returned.
                if (count > 0 && centerLimit > 0 && count <= centerLimit) {
                    // 左右各预留70
                    return (int) ((phoneShortSize - SizeUtils.dp2px(140)) / count);
                }
                return 0;
            }
        }

        @Override
        public boolean isEmphasized(int position) {
            return false;
        }

        @Override
        public int getTabLayout(int position) {
            // Unlike getTabWidth, this ignores image mode and also matches an empty list.
            if (centerLimit > 0 && getCount() <= centerLimit) {
                return R.layout.simple_img_tag_viewgroup_center;
            }
            return 0;
        }

        @Override
        public boolean isScrollable(int position) {
            // Fewer than 5 tabs never scroll; for example, 4 tabs stay fixed even after
            // setScrollable(true).
            return scrollable && !imgMode && getCount() >= 5;
        }
    }


}
