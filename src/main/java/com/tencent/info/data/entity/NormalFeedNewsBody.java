/*
 * Common body of news cards, holding text, image, author, video and hot-list fields, plus getters
 * that choose between alternative fields and the PenguinReportable answers.
 */
package com.tencent.info.data.entity;

import android.text.TextUtils;

public class NormalFeedNewsBody implements PenguinReportable {
    public String title;
    public String preTitle;
    public String preTitleIcon;
    public int preTitleIconWidth;
    public int preTitleIconHeight;
    public String imgUrl;
    public String summary;
    public String tagIcon;
    public String icon;
    public boolean isFriend;
    public String authorUuid;
    public String docid; //id
    public long duration; //视频播放 时长
    public long currentPosition; //视频播放 进度
    public String enable_download; //视频播放 页展示下载和发现精彩的入口开关，1为开启下载入口，0为关闭
    public String headBoxSmallUrl; // 作者头饰图片
    public String vid;
    /**
     * Defaults to -1 rather than 0 when not set.
     */
    public int readNum = -1;// 阅读量
    public String vlen;
    public String videoUrl;
    public long videoSize;// 视频大小
    public String platName;
    public String platIcon;
    public String platLogo;
    public String platIntent;
    public CharSequence hihgLightTitle;
    public int reviewStatus = -1;/*审核状态*/
    public boolean isAttention;/*是否已关注*/
    public String recommendReason; //推荐理由
    public String recommendReasonBg; //推荐理由背景色
    public String recommendReasonTextColor;//推荐理由字体颜色
    public VideoReport videoReport;
    public boolean isVideo;
    public String updatedTime;
    public String hotTitle;//	String	热文.热文标题
    public int hotValue;//	int	热文.热度数值
    public String hotValueStr;//	String	热文.热度数值，字符串形式
    public String actionCallback;//	String	热文.后端的Callback，上报时需要发回去，字段内容由算法定义
    public int disableReplace;//是否被挤出列表,0不替换 1替换
    public String titleColor;
    public boolean inAudit;
    public boolean needParseFace = false;
    public boolean portrait;
    public boolean showAttentionTag;

    /**
     * Reads the isVideo field as parsed; it is not derived from vid or videoUrl.
     */
    @Override
    public boolean isVideo() {
        return isVideo;
    }

    @Override
    public boolean needReportPenguinData() {
        return true;
    }

    /**
     * Prefers the highlighted title whenever it is non-empty, falling back to the plain title,
     * which may be null.
     */
    public CharSequence getTitle() {
        return !TextUtils.isEmpty(hihgLightTitle) ? hihgLightTitle : title;
    }

    /**
     * Returns vid when set, else videoUrl, so callers get one identifier for either kind of video
     * source.
     */
    public String getVidOrUrl() {
        return !TextUtils.isEmpty(vid) ? vid : videoUrl;
    }

    public static class VideoReport {
        public int actionType;
        public long elapsedTime;
        public String actionCallback;
    }
}
