/*
 * Holds everything one post-publish task carries, from text, topics and media to vote, location,
 * sharing and club data, together with its media upload progress, in one Serializable object.
 * Fields are public and may be set one by one, or all at once through update, which overwrites
 * every field from its arguments. The two maps keep upload results and per-media upload states
 * next to the content they belong to.
 */
package com.tencent.qt.qtl.activity.community.publish.bean;

import com.tencent.community.team.v3.TeamInviteInfo;
import com.tencent.lol.opensdk.modelmsg.SendMessageToZM;
import com.tencent.qt.qtl.activity.community.publish.AtUserInfo;
import com.tencent.qt.qtl.activity.community.publish.PublishTask;
import com.tencent.qt.qtl.activity.community.publish.picture.PicItem;
import com.tencent.qt.qtl.activity.community.publish.video.PublishVideoInfo;
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VotePublish;
import com.tencent.qt.qtl.activity.ugc.data.TopicLabelInfo;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Java serialization of an instance succeeds only if every non-null object it references,
 * including list elements and map values, is itself serializable.
 */
public class PublishTaskData implements Serializable {

    /**
     * False by default; update replaces it with the caller's value.
     */
    public boolean silentPublish = false;

    public List<TopicLabelInfo> topicInfoList;

    public List<PicItem> picItems;

    public List<String> tagIdList;

    public String title;

    public String body;

    public MediaItem videoData;

    public String clubTaskType;

    public TeamInviteInfo teamInviteInfo;

    public String appId;

    public String clubId;

    public String zmSource;

    public int publishMode;

    public LocationInfo locationInfo;

    public OuterLinkInfo outerLinkInfo;

    public String visibilityMode;

    public RefInfo refInfo;

    public PublishVideoInfo videoInfo;

    public StrategyInfo strategyInfo;

    public String channelId;

    public String from;

    public String fromText;

    public int picLimit;

    public int isOriginal;

    public String picTextContent;

    public String listKey;

    public SendMessageToZM.Req shareReq;

    public VotePublish votePublish;

    public List<AtUserInfo> atUsers;

    /**
     * ConcurrentHashMap allows concurrent reads and writes but rejects null keys and null values,
     * so an entry with a null key or value cannot be recorded here.
     */
    public Map<String, String> uploadedPictures = new ConcurrentHashMap<>();

    /**
     * LinkedHashMap iterates in insertion order, so media states come back in the order they were
     * added. It has no locking of its own.
     */
    public Map<String, PublishTask.MediaUploadState> mediaUploadStateMap = new LinkedHashMap<>();

    public String templateId;

    // 是否可下载
    public String enableDownload;

    /**
     * Assigns all fields and stores lists, maps and objects by reference without copying, so later
     * changes to the caller's collections show through here. The parameter order differs from the
     * field order, and many adjacent parameters are Strings, so a swapped argument still compiles;
     * check call sites by position when editing this list.
     */
    public void update(String title,
                       String body,
                       List<TopicLabelInfo> labelInfos,
                       List<PicItem> picItems,
                       int picLimit,
                       MediaItem videoData,
                       OuterLinkInfo outerLinkInfo,
                       String from,
                       String fromText,
                       String zmSource,
                       String appId,
                       VotePublish votePublish,
                       List<String> tagIdList,
                       LocationInfo locationInfo,
                       List<AtUserInfo> atUsers,
                       SendMessageToZM.Req shareReq,
                       String clubTaskType,
                       String clubId,
                       String visibilityMode,
                       String channelId,
                       String listKey,
                       int publishMode,
                       PublishVideoInfo videoInfo,
                       StrategyInfo strategyInfo,
                       RefInfo refInfo,
                       boolean silentPublish,
                       int isOriginal,
                       String picTextContent,
                       String templateId,
                       TeamInviteInfo teamInviteInfo,
                       Map<String, String> uploadedPictures,
                       Map<String, PublishTask.MediaUploadState> mediaUploadStateMap,
                       String enableDownload) {
        this.title = title;
        this.body = body;
        this.topicInfoList = labelInfos;
        this.picItems = picItems;
        this.picLimit = picLimit;
        this.videoData = videoData;
        this.outerLinkInfo = outerLinkInfo;
        this.from = from;
        this.fromText = fromText;
        this.zmSource = zmSource;
        this.appId = appId;
        this.votePublish = votePublish;
        this.tagIdList = tagIdList;
        this.locationInfo = locationInfo;
        this.atUsers = atUsers;
        this.shareReq = shareReq;
        this.clubTaskType = clubTaskType;
        this.clubId = clubId;
        this.visibilityMode = visibilityMode;
        this.channelId = channelId;
        this.listKey = listKey;
        this.publishMode = publishMode;
        this.videoInfo = videoInfo;
        this.strategyInfo = strategyInfo;
        this.refInfo = refInfo;
        this.silentPublish = silentPublish;
        this.isOriginal = isOriginal;
        this.picTextContent = picTextContent;
        this.templateId = templateId;
        this.teamInviteInfo = teamInviteInfo;
        // A null map is replaced with a new empty one of the same kind, so after update both
        // upload maps are non-null. Passing null starts the task with no recorded upload progress.
        this.uploadedPictures = uploadedPictures != null ? uploadedPictures : new ConcurrentHashMap<>();
        this.mediaUploadStateMap = mediaUploadStateMap != null ? mediaUploadStateMap : new LinkedHashMap<>();
        this.enableDownload = enableDownload;
    }
}
