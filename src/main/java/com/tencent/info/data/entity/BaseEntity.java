/*
 * Base for every parsed feed card: feedBase holds the shared card metadata, feedNews the
 * type-specific payload, and localExtra the values set through putExtraInfo, such as insertType.
 * Equality and hashing both use getUnikey, so two cards with the same contentId, or with no
 * contentId but the same layoutType and intent, count as the same entry.
 */
package com.tencent.info.data.entity;

import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.download.ZTReportHelper;
import com.tencent.info.data.FeedDataManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseEntity<T> {

    /**
     * An empty or null key is ignored; a repeated key replaces the earlier value.
     */
    public void putExtraInfo(String key, Object value) {
        checkLocalExtra();
        if (!TextUtils.isEmpty(key)) {
            localExtra.put(key, value);
        }
    }

    public Object getExtraInfo(String key) {
        checkLocalExtra();
        if (!TextUtils.isEmpty(key)) {
            return localExtra.get(key);
        }
        return null;
    }

    /**
     * Recreates the map when it is null, so the accessors never dereference a null map.
     */
    private void checkLocalExtra() {
        if (localExtra == null) {
            localExtra = new HashMap<String, Object>();
        }
    }

    public static class FeedBase implements FeedReportInfoProvider  {

        public static final String CONTENT_TYPE_DARD_MODE = "darkMode";

        public String layoutType;//	String	动态区.item类型
        public String intent; //String	动态区.item跳转的url
        public String self_intent;
        public String updateKey;//	String	动态区.map Key
        public String contentId; //头条文档id
        public String contentType; //内容类型(如暗黑风）
        public String scope;//插入item范围  default:默认，global:全局内,distance:在距离内，具体数量由distance确定
        public int distance;//插入item距离，仅当scope为distance时生效
        public int distanceMinPosition;//最小距离item位置数量
        public HashMap<String, Object> algorithmInfo;
        public int position = -1;//插入的position，-1表示按照平台的规则
        public int priority;//插入item优先级
        public boolean hideNotInterest;//隐藏不感兴趣按钮
        public boolean disableJump;
        public int maxPosition = -1;//插入的最大position，-1表示按照平台的规则
        public ZTReportHelper.ZTReportInfo ztReportInfo;

        public HashMap<String, Object> theme;//黑暗模式

        /**
         * Returns null whenever disableJump is set, even if intent is present.
         */
        public String getJumpIntent() {
            return  disableJump ? null : intent;
        }

        @Override
        public Map<String, Object> getFeedReportInfo() {
            return algorithmInfo;
        }
        @Override
        public String toString() {
            return "FeedBase{" +
                    "\"layoutType\":" + layoutType +
                    ",\"intent\":\"" + intent + '\"' +
                    ",\"disableJump\":" + disableJump +
                    ",\"contentId\":\"" + contentId + '\"' +
                    ",\"position\":" + position +
                    ",\"priority\":" + priority +
                    ",\"algorithmInfo\":" + algorithmInfo +
                    '}';
        }
    }

    /** The feed entities of an answer's data.feedsInfo, typed by their layoutType; none when it can't be read. */
    public static List<BaseEntity> parseList(String response) {
        // Any failure, such as a response that is not JSON, yields an empty list; a missing data
        // object passes null on, which also yields an empty list.
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            return FeedDataManager.getInstance().parseList(data == null ? null : data.optJSONArray("feedsInfo"));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static final String UNIKEY_STR = "feed_key_%s_%s";
    public FeedBase feedBase;
    public T feedNews;
    private HashMap<String, Object> localExtra = new HashMap<>();

    /**
     * ObjectUtils.isEmpty is true for null and for empty strings, collections, maps and arrays, so
     * a present but empty payload is rejected too.
     */
    public boolean isValid() {
        return !ObjectUtils.isEmpty(feedNews);

    }

    /**
     * Prefers contentId; otherwise formats layoutType and intent, so layoutType 101 and intent abc
     * give feed_key_101_abc. Null when feedBase is missing.
     */
    public String getUnikey() {
        if (feedBase != null) {
            if (!TextUtils.isEmpty(feedBase.contentId)) {
                return feedBase.contentId;
            }
            return String.format(UNIKEY_STR, feedBase.layoutType, feedBase.intent);
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseEntity)) return false;
        BaseEntity could = (BaseEntity) o;
        // Two entities whose keys are both null, such as two without feedBase, compare equal.
        return TextUtils.equals(getUnikey(), could.getUnikey());
    }

    @Override
    public int hashCode() {
        String unikey = getUnikey();
        // A null key is hashed as an empty string, matching equals, which treats two null keys as
        // equal.
        if (unikey == null) {
            unikey = "";
        }
        return unikey.hashCode();
    }


    @Override
    public String toString() {
        return "BaseEntity{" +
                "\"feedBase\":" + feedBase +
                ",\"feedNews\":" + feedNews +
                ",\"localExtra\":" + localExtra +
                '}';
    }
}
