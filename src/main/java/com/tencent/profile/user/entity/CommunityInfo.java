package com.tencent.profile.user.entity;

import android.text.TextUtils;

/**
 * The community profile of a user. gender: 1 boy, 2 girl, 9 not set; genderHide 1 hides it.
 */
public class CommunityInfo {
    private static final int SMALL_HEAD_SIZE = 100;

    public String uuid;
    public String name;
    public String headUrl;
    public long timestamp;
    public String head_box_url;
    public String head_box_small_url;
    public String sig;
    public int gender;
    public int genderHide;
    public int user_gender_chg_count;
    public String appNum;
    public long appNumModifiedTime;
    public String game_name;
    public String tier;
    public int communityLevel;
    public CommunityLevelInfo community_level_info;
    public boolean vAuthority;
    public String vAuthorityType;
    public String vAuthorityDesc;
    public int authorVStyle;
    public String auth_icon;
    public String auth_color;
    public String cert_img;
    public long anchor_id;
    public String intent;
    public String pictureUrl;
    public String backgroundImgUrl;
    public String latestLocation;
    public long ip_update_ts;
    public int lbs_flag;
    public int cancelState;
    public String dress_up_id;
    public String dress_up_download_url;
    public int dress_up_level;
    public DressColors dress_colors;
    public MoodState moodState;

    public boolean isShowGender() {
        return genderHide != 1 && (gender == 1 || gender == 2);
    }

    public boolean isBoy() {
        return gender == 1;
    }

    public String getHeadUrl(int size) {
        return sGetHeadUrl(headUrl, size, timestamp);
    }

    public String getSmallHeadUrl() {
        return getHeadUrl(SMALL_HEAD_SIZE);
    }

    public static String sGetHeadUrl(String url, int size) {
        return sGetHeadUrl(url, size, 0);
    }

    /**
     * Head urls end in "/0" for the full picture; a size > 0 asks for that width instead.
     * A timestamp > 0 is added so a changed head is not taken from an image cache.
     */
    public static String sGetHeadUrl(String url, int size, long timestamp) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = url;
        if (size > 0 && result.endsWith("/0")) {
            result = result.substring(0, result.length() - 1) + size;
        }
        if (timestamp > 0) {
            result += (result.contains("?") ? "&t=" : "?t=") + timestamp;
        }
        return result;
    }

    @Override
    public String toString() {
        return "CommunityInfo{uuid=" + uuid + ", name=" + name + ", level=" + communityLevel + "}";
    }

    /** The level badge of the community level. */
    public static class CommunityLevelInfo {
        public int level;
        public String icon;
    }

    /** Colours of the dress-up theme for the impression tags, as "#rrggbb" strings. */
    public static class DressColors {
        public String tag_title_color;
        public String dark_tag_title_color;
        public String tag_line_color;
        public String dark_tag_line_color;
        public String tag_number_color;
        public String dark_tag_number_color;
    }

    /** The mood a user has set: an icon url and a short text. */
    public static class MoodState {
        public String icon;
        public String text;
    }
}
