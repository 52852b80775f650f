/*
 * Publishes a video in stages, each handing off to the next from its upload or network callback. A
 * run first posts a Publishing event, uploads the local cover to COS when no cloud cover URL
 * exists yet, then requests a video ticket and uploads the video to get a vid, and finally posts
 * the full parameters with SubmitVideoProtocol. Every outcome goes through fail or
 * onPublishSuccess, which move to the UI thread and end in onPublishFinished for the final event,
 * toast, callback, local file cleanup and stats. The uploadStates map and the vid and cloud cover
 * written back into videoInfo let a repeated run skip finished steps. The cancelled flag stops the
 * chain at each stage. configure must be called before run.
 */
package com.tencent.qt.qtl.activity.community.publish.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppDirs;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.cos.icreate.exception.CosXmlClientException;
import com.tencent.cos.icreate.exception.CosXmlServiceException;
import com.tencent.cos.icreate.model.CosXmlResult;
import com.tencent.cos.icreate.transfer.TransferState;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.mlol.community.api.PublishingEvent;
import com.tencent.mlol.community.api.PublishingState;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.qtl.activity.community.publish.AtUserInfo;
import com.tencent.qt.qtl.activity.community.publish.PublishTask;
import com.tencent.qt.qtl.activity.community.publish.bean.LocationInfo;
import com.tencent.qt.qtl.activity.ugc.data.TopicLabelInfo;
import com.tencent.qtl_aicreate.publish.cos.CosManger;
import com.tencent.qtl_aicreate.publish.upload.UploadVideo;
import com.tencent.qtl_aicreate.utils.DeleteUtil;
import com.tencent.tvkplayer.login.TVKTicket;
import com.tencent.tvkplayer.login.TicketManager;
import com.tencent.wegame.common.mta.SafeProperties;
import com.tencent.wgx.utils.NumberUtil;
import com.tencent.wgx.utils.dialog.DialogUtil;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 发布视频
 */
public class PublishVideoTask implements Runnable {
    private String title; //标题
    private String desc; //描述
    /**
     * Read by buildLabelList, buildTopicMaps and getTopicIds, which all skip it when it is null or
     * empty.
     */
    public List<TopicLabelInfo> topicLabels; //话题
    private LocationInfo location; //位置
    public List<AtUserInfo> atUsers; //好友
    private String visibleScope; //可见范围
    /**
     * Changed during the flow: the cloud cover URL, the hasChangedCover flag and the vid are
     * written back into it.
     */
    public PublishVideoInfo videoInfo; //视频
    private IdName author; //作者
    private IdName category; //目录
    private IdName extra; //玩法
    private List<IdName> labelList; //标签
    private List<IdName> tagList; //自定义标签
    private IdName column; //专栏
    /**
     * Stats report original_select as "1" only when this equals 1.
     */
    public int originalType; //是否原创

    /**
     * Entries whose id is "0" are left out of the success dialog's distribution hint.
     */
    public List<IdName> shareTargets; //分发渠道
    public boolean saveToAlbum = true; //是否保存到相册
    /**
     * Blocks the PublishingEvent posts and the failure toast only; the callback, success dialogs
     * and stats still run.
     */
    private boolean silent = false; //是否静默发布，不显示结果提示

    /**
     * Set by startPublish and cleared first thing in onPublishFinished, so a second run during an
     * attempt returns early.
     */
    protected volatile boolean publishing; //视频是否正在发布
    /**
     * Only cancel sets this, and nothing here clears it, so once set every later stage and finish
     * handler returns early.
     */
    private volatile boolean cancelled; //视频是否发布取消

    /**
     * Three states: null while no result exists, TRUE after server success, FALSE after any fail
     * call. isFailed is true only for FALSE.
     */
    private volatile Boolean publishSuccess; //发布是否成功
    private volatile int errorCode; //发布错误码
    private volatile String errorMessage = "发表失败"; //发布错误信息

    private String statPage; //埋点统计页面名称
    private String source; //发布来源
    private String fromType; //来源类型

    /**
     * Keyed by local file path (cover or video) with Uploading, Success or Failed. Success lets a
     * later run skip that upload, and Uploading makes it return and wait for the pending listener.
     */
    Map<String, PublishTask.MediaUploadState> uploadStates = new HashMap<>(); //记录上传封面等信息的状态

    private PublishTask.PublishCallback callback; //发布回调
    /**
     * Keeps the title and cover of the Publishing event so that onPublishFinished can build the
     * final event from the same values.
     */
    private PublishingEvent publishingEvent; //发布状态事件

    /**
     * Only assigns fields and stores the given lists by reference. It must run before run, because
     * startPublish and buildParams read these fields.
     */
    public void configure(String title, String desc, List<TopicLabelInfo> topicLabels,
                          LocationInfo location, List<AtUserInfo> atUsers, String visibleScope,
                          PublishVideoInfo videoInfo,
                          IdName author, IdName category, IdName extra, List<IdName> labelList, List<IdName> tagList, IdName column,
                          int originalType, List<IdName> shareTargets, boolean silent, String source, boolean saveToAlbum, String statPage, String fromType) {
        this.title = title;
        this.desc = desc;
        this.topicLabels = topicLabels;
        this.location = location;
        this.atUsers = atUsers;
        this.visibleScope = visibleScope;
        this.videoInfo = videoInfo;
        this.author = author;
        this.category = category;
        this.extra = extra;
        this.labelList = labelList;
        this.tagList = tagList;
        this.column = column;
        this.originalType = originalType;
        this.shareTargets = shareTargets;
        this.silent = silent;
        this.source = source;
        this.saveToAlbum = saveToAlbum;
        this.statPage = statPage;
        this.fromType = fromType;
    }

    @Override
    public void run() {
        startPublish();
    }

    /**
     * 取消发布视频，取消上传视频或封面
     */
    public void cancel() {
        cancelled = true;
        UploadVideo.Companion.getInstance().cancelExportUpload();//取消上传

        //把正在上传中的记录都清除掉
        Iterator it=uploadStates.entrySet().iterator();
        // Removal goes through the iterator; removing from the map inside this loop would throw
        // ConcurrentModificationException.
        while(it.hasNext())
        {
            Map.Entry<String,PublishTask.MediaUploadState> entry=(Map.Entry<String,PublishTask.MediaUploadState>)it.next();
            PublishTask.MediaUploadState state = entry.getValue();
            if (state == PublishTask.MediaUploadState.Uploading) {
                it.remove();
            }
        }
    }

    public boolean isFailed() {
        return Boolean.FALSE.equals(publishSuccess);
    }

    /**
     * 判断是否违规
     */
    public boolean isViolation() {
        // Same code that onPublishFinished maps to PublishingState.Violation.
        return errorCode == 10000;
    }

    public void setCallback(PublishTask.PublishCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends the parameters with isTest true, so video is null and no vid, cover or size is sent.
     * It skips the uploads, events and onPublishFinished, and the result goes only to
     * resultCallback.
     */
    public void publish(BaseProtocol.ProtocolCallback<PublishVideoResult> resultCallback) {
        PublishVideoParams params = buildParams(true);
        PublishProtocol protocol = new PublishProtocol(params);
        protocol.post(resultCallback);
    }

    /**
     * 开始发布视频
     */
    private void startPublish() {
        // Checked before the publishing flag, so a cancelled task posts no event at all.
        if (cancelled) {
            return;
        }

        if (publishing) {
            return;
        }

        publishing = true;

        // show publishing
        String title = TextUtils.isEmpty(this.desc) ? this.title : this.desc;
        String coverPath = videoInfo != null ? videoInfo.getVideoCoverPath() : "";
        PublishingState state = PublishingState.Publishing;
        publishingEvent = new PublishingEvent(state, title, coverPath, "", source);
        postEvent(publishingEvent);

        if (videoInfo != null) {
            String cosCoverPath = videoInfo.getVideoCloudCover();
            String localCoverPath = videoInfo.getVideoCoverPath();

            // A cloud cover URL means the cover is already on COS, either set by the caller or
            // stored by an earlier onSuccess below.
            if (!TextUtils.isEmpty(cosCoverPath)) {
                uploadVideo(); //再上传视频
                return;
            }

            /**
             *  先上传封面
             */
            if (TextUtils.isEmpty(localCoverPath)) {
                // Code -1 marks local errors, as opposed to server codes passed on by submitVideo.
                fail(-1, "没有视频封面");
                return;
            }

            // A changed cover makes any stored record for this path stale, so it is removed and
            // the upload starts again.
            if (videoInfo.getHasChangedCover()) {
                uploadStates.remove(localCoverPath);//清除状态
            }

            PublishTask.MediaUploadState coverState = uploadStates.get(localCoverPath);
            if (coverState == PublishTask.MediaUploadState.Success) {
                uploadVideo();//再上传视频
                return;
            }

            // An earlier attempt's upload for this path is still pending; its listener continues
            // with uploadVideo.
            if (coverState == PublishTask.MediaUploadState.Uploading) {
                return; //正在上传中等待
            }

            // Marked before the upload starts, so a second run during the upload sees Uploading
            // and waits.
            uploadStates.put(localCoverPath, PublishTask.MediaUploadState.Uploading);

            CosManger.startUploadCover(Utils.getApp(), localCoverPath, new CosManger.OnCosListener() {
                // Read when the listener is built, right after the put above, so it holds
                // Uploading.
                final PublishTask.MediaUploadState initialState = uploadStates.get(localCoverPath);

                @Override
                public void onProgress(long complete, long target) {
                }

                @Override
                public void onStateChanged(TransferState state) {
                }

                @Override
                public void onSuccess(CosXmlResult result) {
                    // A success callback without a URL counts as a failed cover upload.
                    String url = result != null ? result.accessUrl : null;
                    if (!TextUtils.isEmpty(url)) {
                        // Clearing the flag stops a rerun from removing the Success record that is
                        // stored next.
                        videoInfo.setHasChangedCover(false); //已经上传过
                        videoInfo.setVideoCloudCover(url); //设置给对象

                        uploadVideo(); //再上传视频
                        if (initialState == PublishTask.MediaUploadState.Uploading) {
                            uploadStates.put(localCoverPath, PublishTask.MediaUploadState.Success); //设置成功状态
                        }
                    } else {
                        fail(-1, "封面上传失败");

                        if (initialState == PublishTask.MediaUploadState.Uploading) {
                            uploadStates.put(localCoverPath, PublishTask.MediaUploadState.Failed); //设置失败状态
                        }
                    }
                }

                @Override
                public void onFail(CosXmlClientException clientException, CosXmlServiceException serviceException) {
                    //错误码是上传封面，用-1以区分
                    fail(-1, "封面上传失败");
                    if (initialState == PublishTask.MediaUploadState.Uploading) {
                        uploadStates.put(localCoverPath, PublishTask.MediaUploadState.Failed); //设置失败状态
                    }
                }
            });
        }
    }

    /**
     * 上传视频并提交服务端
     */
    private void uploadVideo() {
        if (cancelled) {
            return;
        }

        if (videoInfo != null) {
            // A vid is set either by the caller or by an earlier onUploadSuccess, and means the
            // video is already uploaded.
            String vid = videoInfo.getVid();
            if (!TextUtils.isEmpty(vid)) {
                submitVideo(); //再发布视频
                return;
            }

            String localVideoPath = videoInfo.getVideoPath();

            if (TextUtils.isEmpty(localVideoPath)) {
                fail(-1, "视频信息为空");
                return;
            }

            PublishTask.MediaUploadState state = uploadStates.get(localVideoPath);
            if (state == PublishTask.MediaUploadState.Success) {
                submitVideo(); //再发布视频
                return;
            }

            if (state == PublishTask.MediaUploadState.Uploading) {
                return; //正在上传中等待
            }

            uploadStates.put(localVideoPath, PublishTask.MediaUploadState.Uploading); //背景图和视频有两个状态

            //先获取视频上传票据
            TicketManager.INSTANCE.requestTicket(new TicketManager.TicketCallback() {
                @Override
                public void onTicketResult(boolean success, TVKTicket data) {
                    String videoUserId = data != null ? data.getVideoUserId() : null;
                    // A null ticket, missing id or non-numeric id all become -1. For example,
                    // "abc" parses to -1 and fails this attempt.
                    long userId = NumberUtil.parseLong(videoUserId, -1);
                    if (userId == -1) {
                        //错误码是上传视频，用-1以区分
                        if (uploadStates.get(localVideoPath) == PublishTask.MediaUploadState.Uploading) {
                            uploadStates.put(localVideoPath, PublishTask.MediaUploadState.Failed); //设置失败状态
                        }
                        fail(-1, "获取视频上传票据失败");
                        return;
                    }

                    // Read after the ticket arrives. If cancel removed the entry in the meantime
                    // this is null, and the callbacks below leave the map alone.
                    final PublishTask.MediaUploadState initialState = uploadStates.get(localVideoPath); //获取初始状态
                    // The listener is set on the shared UploadVideo instance before startUpload,
                    // so this upload's results reach it.
                    UploadVideo.Companion.getInstance().setUploadListener(new UploadVideo.UploadVideoListener() {
                        @Override
                        public void onUploadSuccess(String s, String s1) {
                            if (videoInfo != null) {
                                // Stored so that buildParams(false) and the success event read the
                                // uploaded vid.
                                videoInfo.setVid(s);
                            }

                            /**
                             * 此处代表上传成功,并且回调了vid，接下来应该发布服务端
                             */
                            submitVideo();

                            if (initialState == PublishTask.MediaUploadState.Uploading) {
                                // Keyed by the second value the uploader returns, not by
                                // localVideoPath.
                                uploadStates.put(s1, PublishTask.MediaUploadState.Success); //设置成功状态
                            }
                        }

                        @Override
                        public void onUploadFailure(Integer integer, String s) {
                            // Passes on the uploader's own error code rather than -1.
                            fail(integer, "视频上传失败");

                            if (initialState == PublishTask.MediaUploadState.Uploading) {
                                uploadStates.put(localVideoPath, PublishTask.MediaUploadState.Failed); //设置失败状态
                            }
                        }

                        @Override
                        public void onExportProgress(float v) {
                        }
                    });

                    UploadVideo.Companion.getInstance().startUpload(Utils.getApp(), localVideoPath,
                            "视频", userId, videoInfo.getVideoAudit());
                }
            });
        }
    }

    /**
     * Last stage. It posts the full parameters, routes server success to onPublishSuccess, and
     * passes server failures to fail with a default message when errMsg is empty.
     */
    final void submitVideo() {
        if (cancelled) {
            return;
        }

        SubmitVideoProtocol protocol = new SubmitVideoProtocol(buildParams(false));
        protocol.post(new BaseProtocol.ProtocolCallback<PublishVideoResult>() {
            @Override
            public void onSuccess(PublishVideoResult data, boolean fromCache) {
                onPublishSuccess(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Logger2.e("PublishVideoTask", errMsg + " " + errCode);

                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "视频发布失败";
                }
                fail(errCode, errMsg);
            }
        });
    }

    /**
     * With isTest false it builds a Video from the vid, cloud cover, size and duration. With true,
     * video stays null. Template id and name are always sent as the music IdName.
     */
    private PublishVideoParams buildParams(boolean isTest) {
        String vid = "";
        String coverUrl = "";
        int width = 0;
        int height = 0;
        long duration = 0;

        Video video = null;

        if (!isTest) {
            Pair<Integer, Integer> size = getVideoSize();
            vid = videoInfo.getVid();
            coverUrl = videoInfo.getVideoCloudCover();
            width = size.first;
            height = size.second;

            if (videoInfo != null) {
                duration = videoInfo.getVideoDuration();
            }

            video = new Video(vid, coverUrl, width, height, duration);
        }

        String musicId = "";
        String musicName = "";
        if (videoInfo != null) {
            musicId = videoInfo.getTemplateId();
            musicName = videoInfo.getTemplateName();
        }
        IdName music = new IdName(musicId, musicName);
        String newTitle = title;
        String newDesc = desc;
        // Labels built from the topics, sent separately from the configured labelList field read
        // below.
        List<IdName> labelList =  buildLabelList();
        LocationInfo location = this.location;
        List<AtUserInfo> atUsers = this.atUsers;
        String visibleScope = this.visibleScope;
        IdName author = this.author;
        IdName category = this.category;
        IdName extra = this.extra;
        List<IdName> labelList2 = this.labelList;
        List<IdName> tagList = this.tagList;
        IdName column = this.column;
        int originalFlag = this.originalType;
        List<IdName> shareTargets = this.shareTargets;

        int valMoment = 0;
        if (videoInfo != null) {
            valMoment = videoInfo.isValMoment() ;
        }
        int fromTypeInt = 0;
        // A non-empty fromType must be a decimal integer string, because Integer.parseInt throws
        // otherwise. For example, "1" becomes 1 and an empty value becomes 0.
        if (! TextUtils.isEmpty(fromType)) {
            fromTypeInt = Integer.parseInt(fromType);
        }

        return new PublishVideoParams(newTitle, newDesc, labelList, location, atUsers, visibleScope,
                video, author, category, extra,
                labelList2, tagList, column,
                music, originalFlag, shareTargets,
                valMoment,fromTypeInt);
    }

    /**
     * Maps each topic to IdName(labelid as text, labelname) and returns an empty list when there
     * are no topics.
     */
    private List<IdName> buildLabelList() {
        List<IdName> labelList = new ArrayList<>();
        if (topicLabels != null && topicLabels.size() > 0) {
            for (TopicLabelInfo labelInfo : topicLabels) {
                labelList.add(new IdName(String.valueOf(labelInfo.labelid), labelInfo.labelname));
            }
        }
        return labelList;
    }

    /**
     * Builds one single-entry map per topic from id text to name; used as topicList in the share
     * event.
     */
    private List<Map<String, String>> buildTopicMaps() {
        List<Map<String, String>> result = new ArrayList<>();
        if (topicLabels != null && topicLabels.size() > 0) {
            for (TopicLabelInfo labelInfo : topicLabels) {
                Map<String, String> map = new HashMap<>();
                map.put(String.valueOf(labelInfo.labelid), labelInfo.labelname);
                result.add(map);
            }
        }
        return result;
    }

    /**
     * May be called from any callback thread. The volatile fields are written before the hop, so
     * finishWithError on the UI thread reads this result.
     */
    final void fail(int code, String errMsg) {
        publishSuccess = false;
        errorCode = code;
        errorMessage = errMsg;
        ThreadUtils.runOnUiThread(this::finishWithError);
    }

    private void finishWithError() {
        onPublishFinished(null);
    }

    /**
     * Records success and hands the server result to onPublishFinished on the UI thread.
     */
    private void onPublishSuccess(PublishVideoResult data) {
        publishSuccess = true;
        ThreadUtils.runOnUiThread(() -> notifySuccess(data));
    }

    private void notifySuccess(PublishVideoResult data) {
        onPublishFinished(data);
    }

    /**
     * Runs on the UI thread for both outcomes. Clearing publishing before the cancel check means
     * the flag never stays set after an attempt ends.
     */
    private void onPublishFinished(PublishVideoResult data) {
        publishing = false;

        if (cancelled) {
            return;
        }

        boolean success = Boolean.TRUE.equals(publishSuccess);
        PublishingState state;
        if (success) {
            state = PublishingState.Success;
            if (videoInfo != null) {
                String videoPath = videoInfo.getVideoPath();
                // Paths starting with "http" are remote and left alone. Local files are handled
                // only for Valorant, or for LoL when fromType is not "1".
                if (null != videoPath && !videoPath.startsWith("http")) {
                    //本地视频：按设置保存到相册或直接删除
                    if(AppConfig2.isValorant() || (AppConfig2.isLol() && ! "1".equals(fromType))) {
                        if (saveToAlbum) {
                            // saveVideoToAlbum copies the file in the background and then deletes
                            // the original.
                            saveVideoToAlbum(videoPath);
                        } else {
                            FileUtils.delete(videoInfo.getVideoPath());
                        }
                    }
                }

                //删除本地封面
                if( (AppConfig2.isValorant() || (AppConfig2.isLol() && ! "1".equals(fromType))) &&
                        !TextUtils.isEmpty(videoInfo.getVideoCoverPath())) {
                    FileUtils.delete(videoInfo.getVideoCoverPath());
                }
            }

            // Payload for on_video_share_event. It is posted only from the second dialog's click
            // listener below.
            Pair<Integer, Integer> size = getVideoSize();
            Map<String, Object> event = new HashMap<>();
            event.put("vid", videoInfo.getVid());
            event.put("title", title);
            event.put("desc", desc);
            event.put("coverUrl", videoInfo.getVideoCloudCover());
            event.put("width", size.first);
            event.put("height", size.second);
            event.put("shareUrl", data != null ? data.getShare_url() : "");
            event.put("fromAddr", data != null ? data.getFrom_addr() : "");
            event.put("topicList", buildTopicMaps());

            //发布成功后发出通知
            EventCenter.getInstance().post("on_video_publish_finished");

            if (data != null) {
                Activity activity = ActivityUtils.getTopActivity();
                if (activity != null) {
                    //未认证的创作者跳转认证
                    if(data.getShow_prompt_msg() == 1) {
                        String desc = "检测到当前未认证" + author.getName() + "作者，前往个人中心绑定获得更多权益";
                        DialogUtil.showConfirmDialog(activity, "发布成功", desc, "我再想想", "去认证", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only the positive button opens the certification page, with a
                                // page title chosen by app.
                                if (i == DialogInterface.BUTTON_POSITIVE) {
                                    String title;
                                    if(AppConfig2.isValorant()) {
                                        title = "无畏契约创作者服务中心";
                                    }else{
                                        title = "英雄联盟官方创作者服务中心";
                                    }
                                    String buff = "valpage://rn_page?bundle=AuthorCertificationMain&launchMode=singleTask&title=";
                                    String url = buff + title;
                                    ActivityRouteManager.getInstance().jump(activity,url);
                                }
                            }
                        });
                    } else {
                        // For example, in Valorant with targets [("0","A"),("2","B")] the text is
                        // 可前往“我的”查看，审核后将分发至B.
                        String prefix = AppConfig2.isValorant() ? "我的" : "我";
                        String share = "可前往“" + prefix + "”查看" + buildShareHint();
                        DialogUtil.showConfirmDialog(activity, "发布成功", share, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventCenter.getInstance().post("on_video_share_event", event);
                            }
                        });
                    }
                }
            }
        } else {
            // Same code that isViolation checks.
            final int MSG_VIOLATION_LIMIT = 10000;

            if (errorCode == MSG_VIOLATION_LIMIT) {
                state = PublishingState.Violation;
            } else {
                state = PublishingState.Failed;
            }
        }

        // The final event reuses the title and cover of the Publishing event and carries
        // errorMessage; postEvent drops it when silent.
        if (publishingEvent != null) {
            String title = publishingEvent.getTitle();
            String coverPath = publishingEvent.getCoverPath();
            publishingEvent = new PublishingEvent(state, title, coverPath, errorMessage, source);
            postEvent(publishingEvent);
        }

        // Falls back to the default text when errorMessage is empty.
        if (!silent && !success) {
            String message = !TextUtils.isEmpty(errorMessage) ? errorMessage : "发表失败";
            ToastUtil.show(message);
        }

        if (callback != null) {
            callback.onPublishResult(success, errorCode, errorMessage, null);
        }

        //埋点统计
        SafeProperties properties = new SafeProperties();
        if (success) {
            String musicId = "";
            if (videoInfo != null) {
                musicId = videoInfo.getTemplateId();
            }
            properties.put("template_id", musicId);
            properties.put("music_id", "");
            properties.put("content_type", "1");
            properties.put("has_title", TextUtils.isEmpty(title) ? "0" : "1");
            properties.put("has_describe", TextUtils.isEmpty(desc) ? "0" : "1");
            properties.put("topic_id", getTopicIds());
            properties.put("emoji_use", "");
            properties.put("cue_use", atUsers != null && atUsers.size() > 0 ? "1" : "0");
            properties.put("vote_use", "0");
            properties.put("pk_use", "0");
            properties.put("poi", location != null ? "1" : "0");
            // "1" only when the scope equals "self"; any other value, including null, gives "0".
            properties.put("visible_select", "self".equals(visibleScope) ? "1" : "0");
            properties.put("original_select", originalType == 1 ? "1" : "0");
            properties.put("media_share_select", shareTargets != null && shareTargets.size() > 0 ? "1" : "0");
            properties.put("save_select", saveToAlbum ? "1" : "0");

            com.tencent.qt.qtl.activity.community.publish.report.PublishReporter.report("publish_success_pv", statPage, properties);
        } else {
            properties.put("fail_reason", errorMessage);

            com.tencent.qt.qtl.activity.community.publish.report.PublishReporter.report("publish_fail", statPage, properties);
        }
    }

    /**
     * Gives 0 for any dimension that is unknown, for example (0,0) when videoInfo or its size is
     * null.
     */
    private Pair<Integer, Integer> getVideoSize() {
        int width = videoInfo != null && videoInfo.getVideoSize() != null ? videoInfo.getVideoSize().getFirst(): 0;
        int height = videoInfo != null && videoInfo.getVideoSize() != null ? videoInfo.getVideoSize().getSecond(): 0;
        return new Pair<>(width, height);
    }

    /**
     * Silent tasks post nothing, and other events are dispatched on the UI thread.
     */
    private void postEvent(PublishingEvent event) {
        if (silent) {
            return;
        }

        if (event != null) {
            ThreadUtils.runOnUiThread(() -> dispatchEvent(event));
        }
    }

    private static void dispatchEvent(PublishingEvent event) {
        EventCenter.getInstance().post(event);
    }

    /**
     * Keeps targets whose id is not "0" and joins their names with "、". For example, names B and C
     * give "，审核后将分发至B、C", and no remaining target gives "".
     */
    private String buildShareHint() {
        if (shareTargets == null || shareTargets.isEmpty()) {
            return "";
        }

        List<IdName> list = new ArrayList<>();
        for (IdName target : shareTargets) {
            if (!"0".equals(target.getId())) {
                list.add(target);
            }
        }
        if (list.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("，审核后将分发至");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append("、");
            }
            builder.append(list.get(i).getName());
        }
        return builder.toString();
    }

    /**
     * Without STORAGE permission it returns at once and the local video is not deleted.
     */
    private void saveVideoToAlbum(final String videoPath) {
        if (!com.tencent.lol.permission.PermissionHelper.isGranted("STORAGE")) {
            return;
        }

        // The name adds the current time in milliseconds, so saves made at different moments get
        // different files.
        String fileName = AppDirs.getExportVideoPath() + File.separator + DeleteUtil.EXPORT_VIDEO_START + System.currentTimeMillis() + ".mp4";
        final String dest = fileName;
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The media scan runs only after a successful copy so the gallery sees the new
                // file. The original is deleted even when the copy fails.
                if(FileUtils.copy(videoPath,dest)) {
                    try {
                        MediaScannerConnection.scanFile(Utils.getApp(), new String[]{dest},
                                new String[]{"video/mp4"}, new MediaScannerConnection.MediaScannerConnectionClient() {
                                    @Override
                                    public void onMediaScannerConnected() {

                                    }

                                    @Override
                                    public void onScanCompleted(String s, Uri uri) {

                                    }
                                });
                    }catch (Exception e) {
                        Logger2.printStackTrace(e);
                    }
                }
                FileUtils.delete(videoPath);
            }
        });
    }

    /**
     * 获取话题ids，以","逗号分隔
     */
    public String getTopicIds() {
        if(topicLabels == null || topicLabels.size() == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < topicLabels.size(); i++){
            if(i > 0) {
                builder.append(",");
            }
            builder.append(topicLabels.get(i).labelid);
        }
        return builder.toString();
    }
}
