package com.tencent.info.data.entity;

import android.text.TextUtils;

import com.tencent.mlol.comment.entity.CommentItem;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A feed card of the information lists: the common header (title row with "more" link) and
 * footer (source and zone line) around a body that differs per card type. Each nested class is
 * one card type; FeedDataManager parses them and InformationManager maps them to their items.
 */
public class SimpleInfoEntity<Body> extends BaseInfoEntity<SimpleInfoEntity.HEADER, Body, SimpleInfoEntity.FOOTER> {

    public static class HEADER {
        public String prefixText;
        public String prefixSubText;
        public String prefixIcon;
        public String suffixText;
        public String suffixIcon;
        public String accessoryIcon;
        public String intent;
        public String titleBackground;

        /** The arrow icon of the "more" link; older data names it suffixIcon. */
        public String getCompatAccessoryIcon() {
            return !TextUtils.isEmpty(accessoryIcon) ? accessoryIcon : suffixIcon;
        }
    }

    public static class FOOTER {
        public String source;
        public String sourceIntent;
        public String zoneName;
        public String zoneIntent;
        public boolean isTop;
    }

    public static class NormalInfoEntity extends SimpleInfoEntity<NormalFeedNewsBody> {
        /** "1" when the list was loaded with the recommended water flow turned off. */
        public String isFeedRecommend;

        public boolean canShowTopFlag() {
            return getFeedFooter() != null && getFeedFooter().isTop;
        }
    }

    public static class PlainTextInfoEntity extends NormalInfoEntity {
    }

    public static class VideoWhiteEntity extends SimpleInfoEntity<NormalFeedNewsBody> {
    }

    public static class BigImglInfoEntity extends SimpleInfoEntity<BigImgBody> {
    }

    public static class BigImglInfoEntity201 extends BigImglInfoEntity {
    }

    public static class ThreeImgInfoEntity extends SimpleInfoEntity<ThreeImgFeedNewsBody> {
    }

    public static class HotRankInfoEntity109 extends SimpleInfoEntity<List<NormalFeedNewsBody>> {
    }

    public static class GalleryInfoEntity extends SimpleInfoEntity<List<NormalFeedNewsBody>> {
    }

    public static class GalleryInfoEntity302 extends GalleryInfoEntity {
    }

    public static class DataStationGalleryInfoEntity extends GalleryInfoEntity {
    }

    public static class GalleryMediaInfoEntity213 extends MultiChatRoomInfoEntity {
        /** Set once the user has dragged the gallery, so it no longer plays by itself. */
        public transient boolean hasPlayed;
    }

    public static class GalleryMediaInfoEntity214 extends GalleryMediaInfoEntity213 {
    }

    public static class MultiChatRoomInfoEntity extends SimpleInfoEntity<List<MultiChatRoomEntity>> {
    }

    public static class MultiChatRoomInfoEntity212 extends MultiChatRoomInfoEntity {
    }

    public static class CommonEntranceInfoEntity extends SimpleInfoEntity<List<CommEntranceItemEntity>> {
    }

    public static class CommonEntranceInfoEntity401 extends CommonEntranceInfoEntity {
    }

    public static class ActivityCenterInfoEntity extends SimpleInfoEntity<List<CommEntranceItemEntity>> {
    }

    public static class LiveMatchInfoEntity extends SimpleInfoEntity<Map<String, Object>> {
    }

    public static class TodayMatchInfoEntity extends SimpleInfoEntity<List<MatchItemEntity>> {
        public JSONObject bodyStyle;
    }

    public static class ItemGroup2InfoEntity extends SimpleInfoEntity<List<NormalFeedNewsBody>> {
    }

    public static class ItemGroup3InfoEntity extends SimpleInfoEntity<List<NormalFeedNewsBody>> {
    }

    public static class TextVideoInfoGroupEntity extends SimpleInfoEntity<List<NormalFeedNewsBody>> {
    }

    public static class BigTextVideoInfoGroupEntity extends SimpleInfoEntity<List<NormalFeedNewsBody>> {
    }

    public static class KingCommentMarqueeInfoEntity extends SimpleInfoEntity<List<CommentItem>> {
    }

    /** A card laid out by the dynamic layout engine; localData is the json it was parsed from. */
    public static class DynamicEntity extends SimpleInfoEntity<Map<String, Object>> {
        public transient String localData;
    }
}
