/*
 * Collects the settings for opening the community post-publish page through chained setters, then
 * turns them into one VIEW intent whose data is a fixed page URI. Each setter only stores its
 * value and returns the builder, so calls can be chained in any order, and a repeated call
 * overwrites the earlier value. buildIntent reads the stored fields and adds an extra for each
 * value that is present. It serialises the structured objects to JSON strings. It does not reset
 * the builder, so calling it again yields another intent with the same extras.
 */
package com.tencent.qt.qtl.activity.community.publish;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.qt.qtl.activity.community.publish.bean.RefInfo;
import com.tencent.qt.qtl.activity.community.publish.bean.StrategyInfo;
import com.tencent.qt.qtl.activity.community.publish.picture.PicItem;
import com.tencent.qt.qtl.activity.community.publish.video.PublishVideoInfo;
import com.tencent.qt.qtl.activity.ugc.data.TopicLabelInfo;

import java.util.ArrayList;
import java.util.List;

public class PublishIntentBuilder {

    /**
     * Always written as the is_draft extra, and also the switch that decides whether publish_mode
     * is sent.
     */
    private boolean isDraft = false;

    private String from;

    private String zmSource;

    private List<TopicLabelInfo> topicLabels;

    private String draftTitle;

    private String draftContent;

    private List<PicItem> pictures;

    private String contentId;

    private int picLimit;

    private String voteInfo;

    private PublishVideoInfo videoInfo;

    private String gameId;

    private String visibleMode;

    /**
     * Defaults to "0", so channel_id is sent even when setChannelId is never called; only a null
     * or empty string drops it.
     */
    private String channelId = "0";

    private String listKey;

    /**
     * Reaches the intent only when isDraft is true; otherwise the value set here is ignored and
     * the receiver gets no publish_mode key.
     */
    private int publishMode;

    private StrategyInfo strategyInfo;

    private RefInfo refInfo;
    private String fromText;

    /**
     * Sent on every build, false unless set.
     */
    private boolean needPicText;

    private String teamInviteInfo;

    private String templateId;

    private String enableDownload;

    public PublishIntentBuilder setFrom(String from) {
        this.from = from;
        return this;
    }

    public PublishIntentBuilder setZmSource(String zmSource) {
        this.zmSource = zmSource;
        return this;
    }

    public PublishIntentBuilder setTopicLabels(List<TopicLabelInfo> topicLabels) {
        this.topicLabels = topicLabels;
        return this;
    }

    public PublishIntentBuilder setPictures(List<PicItem> pictures) {
        this.pictures = pictures;
        return this;
    }

    public PublishIntentBuilder setVoteInfo(String voteInfo) {
        this.voteInfo = voteInfo;
        return this;
    }

    /**
     * Either part may be null or empty, in which case buildIntent omits that extra and keeps the
     * other.
     */
    public PublishIntentBuilder setDraft(String title, String content) {
        this.draftTitle = title;
        this.draftContent = content;
        return this;
    }

    public PublishIntentBuilder setVisibleMode(String mode) {
        this.visibleMode = mode;
        return this;
    }

    public PublishIntentBuilder setIsDraft(boolean b) {
        this.isDraft = b;
        return this;
    }

    public PublishIntentBuilder setPublishMode(int publishMode) {
        this.publishMode = publishMode;
        return this;
    }

    public PublishIntentBuilder setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public PublishIntentBuilder setListKey(String listKey) {
        this.listKey = listKey;
        return this;
    }

    public PublishIntentBuilder setVideoInfo(PublishVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        return this;
    }

    public PublishIntentBuilder setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public PublishIntentBuilder setStrategyInfo(StrategyInfo strategyInfo) {
        this.strategyInfo = strategyInfo;
        return this;
    }

    public PublishIntentBuilder setRefInfo(RefInfo refInfo) {
        this.refInfo = refInfo;
        return this;
    }

    public PublishIntentBuilder setFromText(String fromText) {
        this.fromText = fromText;
        return this;
    }

    public PublishIntentBuilder setNeedPicText(boolean needPicText) {
        this.needPicText = needPicText;
        return this;
    }

    public PublishIntentBuilder setTeamInviteInfo(String teamInviteInfo) {
        this.teamInviteInfo = teamInviteInfo;
        return this;
    }

    public PublishIntentBuilder setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public PublishIntentBuilder setEnableDownload(String enableDownload) {
        this.enableDownload = enableDownload;
        return this;
    }

    /**
     * Strings and collections pass an emptiness check, so null and empty values produce no extra
     * and the receiving page sees the key as missing. Example: a builder given only
     * setIsDraft(false) yields is_draft=false, need_pic_text=false and channel_id="0", and nothing
     * else.
     */
    public Intent buildIntent() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Nothing is appended to this URI, so every setting travels as an extra. builder.build()
        // at the end just returns this same URI as the intent data.
        Uri.Builder builder = Uri.parse("valpage://lol_community_post_publish").buildUpon();

        if (ObjectUtils.isNotEmpty(contentId)) {
            i.putExtra("content_id", contentId);
        }

        if (ObjectUtils.isNotEmpty(draftTitle)) {
            i.putExtra("draft_title", draftTitle);
        }

        if (ObjectUtils.isNotEmpty(draftContent)) {
            i.putExtra("draft_content", draftContent);
        }

        if (ObjectUtils.isNotEmpty(visibleMode)) {
            i.putExtra("visible_mode", visibleMode);
        }

        // putParcelableArrayListExtra takes an ArrayList, so whatever List the caller gave is
        // copied into one. This also requires TopicLabelInfo to be Parcelable.
        if (!ObjectUtils.isEmpty(topicLabels)) {
            i.putParcelableArrayListExtra("labels", new ArrayList<>(topicLabels));
        }

        if (ObjectUtils.isNotEmpty(pictures)) {
            // Copied before being passed on, so the value given to GsonUtils.toJson does not depend on later
            // changes to the caller's list.
            i.putExtra("pics", GsonUtils.toJson(new ArrayList<>(pictures)));
        }

        // A zero or negative limit counts as unset and is not sent.
        if (picLimit > 0) {
            i.putExtra("pic_limit", picLimit);
        }

        if (!ObjectUtils.isEmpty(voteInfo)) {
            i.putExtra("vote_info", voteInfo);
        }

        if (!ObjectUtils.isEmpty(from)) {
            i.putExtra("FROM", from);
        }

        if (!ObjectUtils.isEmpty(zmSource)) {
            i.putExtra("zm_source", zmSource);
        }

        i.putExtra("is_draft", isDraft);

        if (isDraft) {
            i.putExtra("publish_mode", publishMode);
        }

        if (!ObjectUtils.isEmpty(channelId)) {
            i.putExtra("channel_id", channelId);
        }

        if (!ObjectUtils.isEmpty(listKey)) {
            i.putExtra("list_key", listKey);
        }

        if (!ObjectUtils.isEmpty(gameId)) {
            i.putExtra("game_id", gameId);
        }

        // These three objects are sent as Gson JSON strings rather than as Parcelables, so the
        // receiving side reads them as JSON text whose field names must match these classes.
        if (videoInfo != null) {
            i.putExtra("video_info", GsonUtils.toJson(videoInfo));
        }

        if (strategyInfo != null) {
            i.putExtra("strategy_info", GsonUtils.toJson(strategyInfo));
        }

        if (refInfo != null) {
            i.putExtra("ref_info", GsonUtils.toJson(refInfo));
        }

        if (!TextUtils.isEmpty(fromText)) {
            i.putExtra("from_text", fromText);
        }

        i.putExtra("need_pic_text", needPicText);

        if (!ObjectUtils.isEmpty(teamInviteInfo)) {
            i.putExtra("team_invite_info", teamInviteInfo);
        }

        if (!TextUtils.isEmpty(templateId)) {
            i.putExtra("template_id", templateId);
        }

        if (!TextUtils.isEmpty(enableDownload)) {
            i.putExtra("enable_download", enableDownload);
        }

        i.setData(builder.build());
        return i;
    }

}
