package com.tencent.mlol.zonemain;

import com.tencent.container.zone.zoneconfig.ZoneConfigManager;

/**
 * How the main screen's title bar shows a tab's bar config (colours, images, right icons): given to
 * GameTitleViewHolder.bind. Callers set only the flags their page needs; the rest keep their defaults. The back
 * button, auto colour, default zone, tab bar background and immersive flags are only kept: the bar draws no difference.
 */
public class ZoneTitleConfig {
    private final ZoneConfigManager.ZoneConfig.CommonInfo tabBar;
    private boolean visible = true;
    private boolean showTitle = true;
    private boolean showBackButton;
    private boolean showRightIcons = true;
    private boolean autoChangeColor;
    private boolean defaultZone = true;
    private boolean transparent;
    private boolean bgIncludeTabbar;
    private boolean styleEnabled = true;
    private boolean immersive;

    public ZoneTitleConfig(ZoneConfigManager.ZoneConfig.CommonInfo tabBar) {
        this.tabBar = tabBar;
    }

    public ZoneConfigManager.ZoneConfig.CommonInfo getTabBar() { return tabBar; }

    /** "1" in the config means dark mode. */
    public boolean isDarkMode() { return tabBar != null && "1".equals(tabBar.getDarkMode()); }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isShowTitle() { return showTitle; }
    public void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }
    public void setShowBackButton(boolean showBackButton) { this.showBackButton = showBackButton; }
    public boolean isShowRightIcons() { return showRightIcons; }
    public void setShowRightIcons(boolean showRightIcons) { this.showRightIcons = showRightIcons; }
    public void setAutoChangeColor(boolean autoChangeColor) { this.autoChangeColor = autoChangeColor; }
    public void setDefaultZone(boolean defaultZone) { this.defaultZone = defaultZone; }
    public boolean isTransparent() { return transparent; }
    public void setTransparent(boolean transparent) { this.transparent = transparent; }
    public void setBgIncludeTabbar(boolean bgIncludeTabbar) { this.bgIncludeTabbar = bgIncludeTabbar; }
    /** False leaves the bar in its default look. */
    public boolean isStyleEnabled() { return styleEnabled; }
    public void setStyleEnabled(boolean styleEnabled) { this.styleEnabled = styleEnabled; }
    public void setImmersive(boolean immersive) { this.immersive = immersive; }
}
