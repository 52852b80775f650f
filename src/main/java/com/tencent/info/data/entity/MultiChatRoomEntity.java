/*
 * Chat room card whose view type is derived from commonInfo.type and the live sub-type; getVHType
 * drives isValid, isCanPlay and isOfficialChatroom, so only video, image and official-match rooms
 * are valid and only video and official-match rooms are playable.
 */
package com.tencent.info.data.entity;

import android.text.TextUtils;

import com.tencent.qt.qtl.mvvm.RefreshListView;

import java.util.Map;

public class MultiChatRoomEntity implements FeedReportInfoProvider, RefreshListView.TypedItem {

    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_OFFICIAL_MATCH = "officialLive";
    private static final String TYPE_MAIN_VALUE_VIDEO = "video";
    private static final String TYPE_MAIN_VALUE_IMAGE = "image";
    private static final String TYPE_MAIN_VALUE_LIVE = "live";
    private static final int TYPE_SUB_VALUE_OFFICAL_MATCH = 2;

    public CommonInfo commonInfo;
    public MatchInfo matchInfo;
    public MediaInfo mediaInfo;
    public boolean played;
    public int liveType;
    Map<String, Object> algorithmInfo;//	算法透传信息，用于上报，内部数据自定，平台不关心.上报时原样发回

    /**
     * A null view type fails all three comparisons, so rooms with no recognized type are invalid.
     */
    public boolean isValid() {
        final String vhType = getVHType();
        return TextUtils.equals(vhType, TYPE_OFFICIAL_MATCH)
                || TextUtils.equals(vhType, TYPE_VIDEO)
                || TextUtils.equals(vhType, TYPE_IMAGE);
    }

    /**
     * Image rooms are valid but not playable.
     */
    public boolean isCanPlay() {
        final String vhType = getVHType();
        return TextUtils.equals(vhType, TYPE_OFFICIAL_MATCH)
                || TextUtils.equals(vhType, TYPE_VIDEO);
    }

    public boolean isOfficialChatroom() {
        return TextUtils.equals(getVHType(), TYPE_OFFICIAL_MATCH);
    }

    /**
     * Maps commonInfo.type video to video, image to image, and live to officialLive only when
     * mediaInfo.liveType is 2; every other case falls through to the top-level liveType, where 2
     * also gives officialLive, and null otherwise. For example, type live with mediaInfo.liveType
     * 1 and top-level liveType 2 still returns officialLive, while an unknown type with liveType 0
     * returns null.
     */
    @Override
    public String getVHType() {
        if (commonInfo != null && !TextUtils.isEmpty(commonInfo.type)) {
            String type = commonInfo.type;
            switch (type) {
                case TYPE_MAIN_VALUE_VIDEO:
                    return TYPE_VIDEO;
                case TYPE_MAIN_VALUE_IMAGE:
                    return TYPE_IMAGE;
                case TYPE_MAIN_VALUE_LIVE:
                    if (mediaInfo != null && mediaInfo.liveType == TYPE_SUB_VALUE_OFFICAL_MATCH) {
                        return TYPE_OFFICIAL_MATCH;
                    }
                    break;
                default:
                    break;
            }
        }

        // Reached also when commonInfo is missing, so a room with only liveType set can still be
        // an official match.
        if (liveType == TYPE_SUB_VALUE_OFFICAL_MATCH) {
            return TYPE_OFFICIAL_MATCH;
        }
        return null;
    }

    @Override
    public Map<String, Object> getFeedReportInfo() {
        return algorithmInfo;
    }

    public static class MediaInfo {
        public String anchorId;
        public int liveType;
        public String vid;
        public String qtVid;
    }

    public static class CommonInfo {
        public String type;
        public String intent;
        public String title;
        public String titleIcon;
        public String cover;
        public String topTag;
        public String topTagIcon;
        public String zoneName;
        public String zoneColor;
        public String zoneBgColor;
        public int onlineNum;
        public String onlineNumStr;
        public String tipsIcon;
        public String liveTips;
    }

    public static class MatchInfo {
        public String teamLogoA;
        public String teamLogoB;
        public String teamNameA;
        public String teamNameB;
        public String scoreA;
        public String scoreB;
    }
}
