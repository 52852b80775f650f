/*
 * Describes one game version: its key, name, date, cover, an info page URL, an optional video and
 * a comment id. The hasInfoBinded and hasVideoBinded checks gate the two launch methods, so a
 * launch without content does nothing. Equality and hashing depend on the version key alone, so
 * instances work as set or map keys identified by version.
 */
package com.tencent.qt.qtl.activity.newversion.pojo;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.container.app.AppConfig2;

public class VersionBasicInfo {
    private String version_key;
    private String version_name;
    private String publish_date;
    private String cover_img_url;
    private String info_url;
    private VideoAddr video_addr;
    private String comment_id;

    public VersionBasicInfo() {

    }

    public String getVersionKey() {
        return StringUtils.null2Length0(version_key);
    }

    public String getVersionName() {
        return StringUtils.null2Length0(version_name);
    }

    public String getPublishDate() {
        return StringUtils.null2Length0(publish_date);
    }

    public String getCoverImageUrl() {
        return StringUtils.null2Length0(cover_img_url);
    }

    public String getInfoUrl() {
        return StringUtils.null2Length0(info_url);
    }

    public boolean hasInfoBinded() {
        return !TextUtils.isEmpty(getInfoUrl());
    }

    /**
     * A non-empty info URL is first resolved by AppConfig2 and then passed to the router.
     */
    public void launchInfoDetailActivity(Context context) {
        if  (!hasInfoBinded()) return;
        ActivityRouteManager.getInstance().jump(context, AppConfig2.resolveUrl(getInfoUrl()));
    }

    public VideoAddr getVideoAddress() {
        return video_addr;
    }

    public boolean hasVideoBinded() {
        // Follows the same rule as the skin item: an address with a non-empty url or vid, whose
        // type is checked only inside VideoAddr.
        return null != getVideoAddress() && (!TextUtils.isEmpty(getVideoAddress().url) || !TextUtils.isEmpty(getVideoAddress().vid));
    }

    public void launchVideoPlayerActivity(Context context) {
        if (!hasVideoBinded()) return;
        getVideoAddress().launchVideoPlayerActivity(context);
    }

    /**
     * The topic id is the comment_id field, empty when absent.
     */
    public String getTopicId() {
        return StringUtils.null2Length0(comment_id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VersionBasicInfo)) return false;
        // Only version_key counts: two entries with the same key but different names or dates are
        // equal, and two entries with null keys are equal too.
        return null == version_key ? ((VersionBasicInfo)o).version_key == null : version_key.equals(((VersionBasicInfo)o).version_key);
    }

    @Override
    public int hashCode() {
        return null == version_key ? 0 : version_key.hashCode();
    }

    @Override
    public String toString() {
        // Prints raw fields, so a missing value appears as "null" rather than the empty string the
        // getters give.
        return "VersionBasicInfo{" +
                "version_key='" + version_key + '\'' +
                ", version_name='" + version_name + '\'' +
                ", publish_date='" + publish_date + '\'' +
                ", cover_img_url='" + cover_img_url + '\'' +
                ", info_url='" + info_url + '\'' +
                ", video_addr=" + video_addr +
                ", comment_id='" + comment_id + '\'' +
                '}';
    }
}
