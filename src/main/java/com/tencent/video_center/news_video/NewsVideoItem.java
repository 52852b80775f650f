/*
 * Holds the data for one video entry as public fields: ids, comment id, author, counters, playback
 * state and zone display data. Most fields also have getters and setters, and no value is
 * validated on the way in or out. clone gives a shallow field-by-field copy, so the tag list and
 * algorithm map stay shared between copies. The static getNum formats counts above ten thousand
 * with the 万 unit.
 */
package com.tencent.video_center.news_video;

import java.util.HashMap;
import java.util.List;

public class NewsVideoItem implements Cloneable {

    //视频id
    public String id;
    //视频创建时间
    public String create_date;
    //视频描述
    public String head;
    public String originId;
    //视频的算法id
    public int algorithm_id;
    //视频的播放地址
    public String url;
    //视频的id
    public String vid;
    //视频评论数
    public int commentNum;
    //视频摘要
    public String summary;
    //视频作者ID
    public String authorID;
    //视频播放时长
    public String vlen;
    //视频封面地址
    public String imgurl;
    //视频标题
    public String title;
    //视频作者
    public String author;
    //视频浏览次数
    public int pv;
    //视频评论对应的评论id
    public String commentId;
    //视频的点赞次数
    public int like_num;
    public String recommend_id;
    public String memo;
    public String uuid;
    /**
     * islike defaults to 1 rather than 0, so a freshly built item returns 1 from getIslike until
     * it is set otherwise.
     */
    public int islike = 1;

    //是否关注该作者
    public int isAttention;
    /**
     * Elements are untyped Objects; the list is stored and returned by reference through
     * setTag_info and getTag_info.
     */
    public List<Object> tag_info;

    /**
     * The playback fields start at zero; progress and duration are longs, while videoState is an
     * int whose values this class does not define.
     */
    public int videoState = 0;
    public long progress = 0;
    public long duration = 0;

    //视频的算法信息
    public HashMap<String, Object> algorithmInfo;
    //视频的跳转信息
    public String intent;
    //专区颜色
    public String zoneColor;
    //专区的名字
    public String zoneName;
    //专区跳转信息
    public String zoneIntent;
    //专区对应游戏id
    public String zoneGameId;

    /**
     * Returns the live map, not a copy, so changes made by the caller show up in this item and in
     * any clone of it.
     */
    public HashMap<String, Object> getAlgorithmInfo() {
        return algorithmInfo;
    }

    /**
     * The zone and intent fields have setters but no getters, so reads go directly through the
     * public fields.
     */
    public void setZoneIntent(String zoneIntent) {
        this.zoneIntent = zoneIntent;
    }

    public void setZoneColor(String zoneColor) {
        this.zoneColor = zoneColor;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    /**
     * Takes a raw HashMap and stores it in the typed field without checking key or value types.
     */
    public void setAlgorithmInfo(HashMap algorithmInfo) {
        this.algorithmInfo = algorithmInfo;
    }

    public void setZoneGameId(String zoneGameId) {
        this.zoneGameId = zoneGameId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public int getAlgorithm_id() {
        return algorithm_id;
    }

    public void setAlgorithm_id(int algorithm_id) {
        this.algorithm_id = algorithm_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAuthorID() {
        return authorID;
    }

    public void setAuthorID(String authorID) {
        this.authorID = authorID;
    }

    public String getVlen() {
        return vlen;
    }

    public void setVlen(String vlen) {
        this.vlen = vlen;
    }

    /**
     * The accessors for imgurl go by the name ImUrl.
     */
    public String getImUrl() {
        return imgurl;
    }

    public void setImUrl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public String getRecommend_id() {
        return recommend_id;
    }

    public void setRecommend_id(String recommend_id) {
        this.recommend_id = recommend_id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public List<Object> getTag_info() {
        return tag_info;
    }

    public void setTag_info(List<Object> tag_info) {
        this.tag_info = tag_info;
    }

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Covers the fields from id through duration but leaves out algorithmInfo, intent and the four
     * zone fields.
     */
    @Override
    public String toString() {
        return "NewsVideoItem{" +
                "id='" + id + '\'' +
                ", create_date='" + create_date + '\'' +
                ", head='" + head + '\'' +
                ", originId='" + originId + '\'' +
                ", algorithm_id=" + algorithm_id +
                ", url='" + url + '\'' +
                ", vid='" + vid + '\'' +
                ", commentNum=" + commentNum +
                ", summary='" + summary + '\'' +
                ", authorID='" + authorID + '\'' +
                ", vlen='" + vlen + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", pv=" + pv +
                ", commentId='" + commentId + '\'' +
                ", like_num=" + like_num +
                ", recommend_id='" + recommend_id + '\'' +
                ", memo='" + memo + '\'' +
                ", uuid='" + uuid + '\'' +
                ", islike=" + islike +
                ", isAttention=" + isAttention +
                ", tag_info=" + tag_info +
                ", videoState=" + videoState +
                ", progress=" + progress +
                ", duration=" + duration +
                '}';
    }

    /**
     * Counts strictly above 10000 are divided by 10000 and shown with one decimal plus 万. For
     * example, 123456 becomes 12.3456 and prints "12.3万", and 15000 prints "1.5万". A count of
     * exactly 10000, and any smaller or negative count, is printed as a plain integer.
     */
    public static String getNum(int num) {
        String result;
        if (num > 10000) {//如果超过一万
            // Dividing by the double 10000.0 avoids integer truncation; the float cast keeps about
            // seven significant digits, enough for one decimal place across the int range.
            float numFloat = (float) (num / 10000.0);
            // String.format uses the default locale, so on some devices the decimal separator can
            // be a comma instead of a point.
            String s = String.format("%.1f", numFloat);
            result = s + "万";
        } else {
            result = String.valueOf(num);
        }
        return result;
    }

    /**
     * Object.clone copies each field's value, so primitives are independent and shared strings are
     * immutable, but tag_info and algorithmInfo point to the same list and map as the original. It
     * does not throw here because the class implements Cloneable. Being protected, it can be
     * called only from this package or from subclasses.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
