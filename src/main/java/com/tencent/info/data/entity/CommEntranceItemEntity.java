/*
 * Entry item with an icon, a jump intent and an optional badge; the badge shows until clicked,
 * with clicks remembered in CacheManager under a key built from badge, key and timestamp. A
 * showType of 0 keeps the badge visible regardless of clicks.
 */
package com.tencent.info.data.entity;

import android.text.TextUtils;

import com.tencent.kit.cache.store.CacheManager;
import com.tencent.wgx.utils.DarkModeUtils;

import java.util.Map;

public class CommEntranceItemEntity implements DarkModeItem, FeedReportInfoProvider {
    public String iconUrl;//   String (iconUrl)	固定入口数据区.图标url
    public String iconKey;//  String (iconKey)	固定入口数据区.图标key
    public String name;
    public String intent;
    public String badge;
    public int showType; //角标展示类型 1只展示一次，0总是展示
    public String key; //固定入口key
    public int priority;  //优先级
    public int showPriority;  //显示时优先级
    public String darkModeIconUrl; //暗黑模式的图标Url
    public long timestamp;
    public Map<String, Object> algorithmInfo;//	算法透传信息，用于上报，内部数据自定，平台不关心.上报时原样发回
    private boolean isDarkMode;
    @Override
    public void setDarkMode(boolean isDarkMode) {
        this.isDarkMode = isDarkMode;
    }

    public boolean isDarkMode() {
        return isDarkMode;
    }

    @Override
    public Map<String, Object> getFeedReportInfo() {
        return algorithmInfo;
    }

    /**
     * Showing also requires this item's priority to equal showPriority.
     */
    public boolean isCurrentShowBadge(){
        return priority == showPriority && canShowBadge();
    }

    /**
     * No badge text means no key and therefore no badge.
     */
    public boolean canShowBadge(){
        final String key = getBadgeKey();
        if (!TextUtils.isEmpty(key)) {
            if (showType == 0 || !CacheManager.getInstance().get(key,false)){
                return true;
            }
        }
        return false;
    }

    public String getIconUrl() {
        if (DarkModeUtils.isDarkMode() && !TextUtils.isEmpty(darkModeIconUrl)) {
            return darkModeIconUrl;
        }
        return iconUrl;
    }

    /**
     * True only when a click is newly recorded: never for showType 0, and not again once the flag
     * is cached, since canShowBadge is then false.
     */
    public boolean markBadgeClick(){
        if (showType == 0) {
            return false;
        }
        final String key = getBadgeKey();
        if (!TextUtils.isEmpty(key) && canShowBadge()) {
            CacheManager.getInstance().put(key, true, 2);
            return true;
        }
        return false;
    }

    /**
     * Changing badge, key or timestamp gives a new cache key, so an earlier click no longer hides
     * the badge.
     */
    private String getBadgeKey(){
        if (!TextUtils.isEmpty(badge)) {
            return String.format("common_entrance_badge_key_%s_%s_%s", badge, key,timestamp);
        }
        return null;

    }
}
