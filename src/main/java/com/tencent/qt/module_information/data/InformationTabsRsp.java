/*
 * Holds the tab list response and its optional theme, filled from JSON or by the data sources. The
 * theme getters choose light or dark values by asking DarkModeUtils at call time, so one object
 * answers differently after the mode changes. getTabBarTheme resolves a tab title to a custom or
 * default tab bar theme and fills missing text colours from the shared tabBarStyle. simpleCopy
 * builds new Item objects carrying a subset of fields.
 */
package com.tencent.qt.module_information.data;

import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.wgx.utils.DarkModeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InformationTabsRsp {

    /**
     * Combines a default tab bar theme, per-title custom themes, and a shared text colour style
     * that getTabBarTheme uses as a fallback.
     */
    public static class Theme {
        /**
         * 默认 tab bar 样式
         */
        public TabBarTheme defaultTab;


        /**
         * 自定义 tab
         */
        public List<TabBarTheme> customTabs;

        /**
         * tab字体颜色，可被Item的theme中的tab中的属性，如tabTextColor属性覆盖
         * "tabBarStyle": {
         *     "tabTextColor": "#ffffff",
         *     "tabHighlightTextColor": "",
         *     "darkModeTabTextColor": "",
         *     "darkModeTabHighlightTextColor": ""
         * },
         */
        public TabBarStyle tabBarStyle;

        /**
         * Groups navigation bar, tab and page styling for one tab; any of the three may be null.
         */
        public static class TabBarTheme {

            public Navigation navigation;
            public TabTheme tab;
            public TabPageTheme page;
        }

        public static class TabTheme {
            /**
             * cursorColor（滑块）
             *        _    - 正常（字体颜色）
             * ——————    - 选中（字体颜色）
             *   ——      - 滑块（滑块cursorColor颜色）
             */
            public String cursorColor;
            public String darkModeCursorColor;

            /**
             * tab 名称
             */
            public String name;
            /**
             * 正常（字体颜色）
             */
            public String tabTextColor;
            public String darkModeTabTextColor;

            /**
             * 选中（字体颜色）
             */
            public String tabHighlightTextColor;
            public String darkModeTabHighlightTextColor;

            public String darkModeTabHighlightImage;
            /**
             * In dark mode the dark image is returned even when it is null or empty, with no
             * fallback to the light image, unlike Navigation.getBackgroundImage.
             */
            public String getTabHighlightImage(){
                if (DarkModeUtils.isDarkMode()){
                    return darkModeTabHighlightImage;
                }
                return tabHighlightImage;
            }

            public String darkModeTabImage;
            public String getTabImage(){
                if (DarkModeUtils.isDarkMode()){
                    return darkModeTabImage;
                }
                return tabImage;
            }

            public String getCursorColor() {
                if (DarkModeUtils.isDarkMode()){
                    return darkModeCursorColor;
                }
                return cursorColor;
            }

            /**
             * Uses the same dark-or-light choice without fallback as the image getters.
             */
            public String getTabTextColor() {
                if (DarkModeUtils.isDarkMode()){
                    return darkModeTabTextColor;
                }
                return tabTextColor;
            }

            public String getTabHighlightTextColor() {
                if (DarkModeUtils.isDarkMode()){
                    return darkModeTabHighlightTextColor;
                }
                return tabHighlightTextColor;
            }

            public String tabType;

            public String tabImage;
            /**
             * Sizes are plain ints; in image tab mode InformationHomeUseCase sets 120 by 51 for
             * the normal image and 150 by 64 for the highlighted one.
             */
            public int tabImageHeight;
            public int tabImageWidth;

            public String tabHighlightImage;
            public int tabHighlightImageHeight;
            public int tabHighlightImageWidth;
        }

        public static class TabPageTheme {
            public String pageBackgroundImage;
        }

        public static class TabBarStyle {

            /**
             * tabTextColor
             * normal text color
             */
            public String tabTextColor;

            public String tabHighlightTextColor;

            public String darkModeTabTextColor;

            public String darkModeTabHighlightTextColor;
        }

        public static class Navigation {

            public String rightIcon;

            /**
             * 返回按钮ICON
             */
            public String leftIcon;

            public String backgroundColor;
            public String darkModeBackgroundColor;
            /**
             * Never returns null: empty values fall back to #1a1a1a in dark mode and #ffffff
             * otherwise.
             */
            public String getBackgroundColor(){
                if (DarkModeUtils.isDarkMode()) {
                    if(!TextUtils.isEmpty(darkModeBackgroundColor))
                        return darkModeBackgroundColor;
                    return "#1a1a1a";
                }
                if (!TextUtils.isEmpty(backgroundColor))
                    return backgroundColor;
                return "#ffffff";
            }

            public String backgroundImage;
            public String darkModeBackgroundImage;
            /**
             * In dark mode the dark image is used only when it is non-empty; otherwise the light
             * image is returned, which may itself be null.
             */
            public String getBackgroundImage(){
                if (DarkModeUtils.isDarkMode()){
                    if(!TextUtils.isEmpty(darkModeBackgroundImage))
                        return darkModeBackgroundImage;
                }
                return backgroundImage;
            }
            /**
             * 状态栏颜色("0":白/"1":黑)
             */
            public String statusBar;
            public String darkModeStatusBar;
            /**
             * No fallback: in dark mode darkModeStatusBar is returned as is, even if null.
             */
            public String getStatusBar() {
                if (DarkModeUtils.isDarkMode())
                    return darkModeStatusBar;
                return statusBar;
            }

            /**
             * Read by getDarkMode instead of darkMode while the system is in dark mode.
             */
            private Boolean darkForSysDarkMode;

            /**
             * 是否开启深色模式，优先级低于系统深色模式设置
             */
            public Boolean darkMode;

            /**
             * Maps the chosen Boolean to "1" or "0" and keeps null as null, so callers can tell an
             * unset flag from false; for example darkMode true with the system in light mode gives
             * "1".
             */
            public String getDarkMode() {
                Boolean mode = DarkModeUtils.isDarkMode() ? this.darkForSysDarkMode : this.darkMode;
                if (null == mode) {
                    return null;
                }
                return mode ? "1" : "0";
            }

            public String tabbarBackgroundColor;
            public String darkModeTabbarBackgroundColor;
            public String getTabBarBackgroundColor() {
                if(DarkModeUtils.isDarkMode())
                    return darkModeTabbarBackgroundColor;
                else
                    return tabbarBackgroundColor;
            }
        }

        /**
         * Falls back to defaultTab for an empty title, no custom tabs, or no custom tab named like
         * the title. Null entries and entries without tab are skipped, and only the first match is
         * used.
         */
        public TabBarTheme getTabBarTheme(String title) {
            if (TextUtils.isEmpty(title) || ObjectUtils.isEmpty(customTabs)) {
                return defaultTab;
            }
            for (TabBarTheme tabBarTheme : customTabs) {
                if (tabBarTheme == null || tabBarTheme.tab == null) {
                    continue;
                }
                if (TextUtils.equals(tabBarTheme.tab.name, title)) {
                    // Missing colours of the matched tab are filled in place from tabBarStyle, so
                    // the change persists in customTabs. A tab with only tabTextColor gains the
                    // other three colours from the style, and a later lookup finds them already
                    // set.
                    if (tabBarStyle != null) {
                        if (TextUtils.isEmpty(tabBarTheme.tab.tabTextColor)) {
                            tabBarTheme.tab.tabTextColor = tabBarStyle.tabTextColor;
                        }
                        if (TextUtils.isEmpty(tabBarTheme.tab.tabHighlightTextColor)) {
                            tabBarTheme.tab.tabHighlightTextColor = tabBarStyle.tabHighlightTextColor;
                        }
                        if (TextUtils.isEmpty(tabBarTheme.tab.darkModeTabTextColor)) {
                            tabBarTheme.tab.darkModeTabTextColor = tabBarStyle.darkModeTabTextColor;
                        }
                        if (TextUtils.isEmpty(tabBarTheme.tab.darkModeTabHighlightTextColor)) {
                            tabBarTheme.tab.darkModeTabHighlightTextColor = tabBarStyle.darkModeTabHighlightTextColor;
                        }
                    }
                    return tabBarTheme;
                }
            }
            return defaultTab;
        }
    }


    public int code;
    /**
     * Stays -1 when the response gives no index; InformationHomeUseCase compares it with its own
     * last index, which also starts at -1.
     */
    public int defaultTabIndex = -1;
    public List<Item> data;
    public Theme theme;
    /**
     * One tab entry; name is the title shown on the tab, and redPointTag is set by
     * DiscoveryDataSource from the url or key.
     */
    public static class Item {

        public String id;
        public String name; // title
        public String url;
        public boolean reverseIconName;
        public String badgeUrl;
        public String cover;
        public boolean isHot;
        public boolean isNew;

        public String icon;

        public String key;

        public String redPointTag;

        /**
         * Untyped map whose content is whatever the JSON supplies.
         */
        public Map data;
    }


    /**
     * Returns a new response whose list holds fresh Item objects; null items are skipped, and the
     * list is never null even when data is null. key and reverseIconName are not copied; code,
     * defaultTabIndex and theme keep their defaults; and the data map is the same reference as the
     * source item's.
     */
    public InformationTabsRsp simpleCopy(){
        InformationTabsRsp informationTabsRsp = new InformationTabsRsp();
        informationTabsRsp.data = new ArrayList<>();
        if(ObjectUtils.isNotEmpty(data))
        {
            for(Item item:data)
            {
                if(item != null) {
                    Item temp = new Item();
                    temp.name = item.name;
                    temp.url = item.url;
                    temp.id = item.id;
                    temp.isHot = item.isHot;
                    temp.isNew = item.isNew;
                    temp.badgeUrl = item.badgeUrl;
                    temp.cover = item.cover;
                    temp.icon = item.icon;
                    temp.data = item.data;
                    temp.redPointTag = item.redPointTag;
                    informationTabsRsp.data.add(temp);
                }
            }
        }
        return informationTabsRsp;
    }
}
