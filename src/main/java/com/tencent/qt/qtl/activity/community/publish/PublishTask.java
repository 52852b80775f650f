/*
 * Publishing runs as a chain of callbacks. run posts the Publishing state and calls uploadNext,
 * and each upload's result calls uploadNext again. Once no local picture is left, submit sends the
 * post through PublishPostProtocol. Every ending goes through finish, which moves to the UI
 * thread, posts the final state and then calls the callback. Progress lives in the PublishTaskData
 * maps (uploadedPictures, mediaUploadStateMap), so running a task on the same data after a failed
 * upload resumes with the pictures still missing.
 */
package com.tencent.qt.qtl.activity.community.publish;

import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.mlol.community.api.PublishingEvent;
import com.tencent.mlol.community.api.PublishingState;
import com.tencent.qt.qtl.activity.CdnPicture;
import com.tencent.qt.qtl.activity.community.FriendCommunityPostPublish;
import com.tencent.qt.qtl.activity.community.publish.bean.PublishTaskData;
import com.tencent.qt.qtl.activity.community.publish.picture.PicItem;
import com.tencent.qt.qtl.activity.community.publish.protocol.PublishPostProtocol;
import com.tencent.qt.qtl.activity.community.publish.protocol.PublishResult;
import com.tencent.qt.qtl.activity.ugc.data.TopicLabelInfo;
import com.tencent.zm.uploader.factory.UploadListener;
import com.tencent.zm.uploader.factory.UploaderFactory;
import com.tencent.zm.uploader.factory.UploaderResult;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes one post: uploads its local pictures one after another (a picture uploaded before is
 * not uploaded again), then posts the text with the picture urls. The state goes out as a sticky
 * PublishingEvent (PublishManager); the callback gets the result.
 */
public class PublishTask implements Runnable {

    /**
     * Per-picture upload state, kept in data.mediaUploadStateMap and keyed by the local file path.
     */
    public enum MediaUploadState {
        Uploading, Success, Failed
    }

    /**
     * Called once per run on the UI thread; result is null unless success is true.
     */
    public interface PublishCallback {
        void onPublishResult(boolean success, int code, String msg, PublishResult result);
    }

    private final PublishTaskData data;
    private final PublishCallback callback;

    public PublishTask(PublishTaskData data, PublishCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The Publishing event goes out on the calling thread before any upload starts; with
        // silentPublish nothing is posted.
        postEvent(PublishingState.Publishing, "");
        uploadNext();
    }

    /**
     * Starts at most one upload per call: it finds the first local picture not yet in
     * uploadedPictures, uploads it and returns, and that upload's callback calls back in. When
     * nothing is found, as with only network pictures or a null list, it goes on to submit.
     */
    private void uploadNext() {
        if (data.picItems != null) {
            for (PicItem item : data.picItems) {
                if (item.isNetworkPic || TextUtils.isEmpty(item.file) || data.uploadedPictures.containsKey(item.file)) {
                    continue;
                }
                data.mediaUploadStateMap.put(item.file, MediaUploadState.Uploading);
                UploaderFactory.createPrimary().upload("TOPIC", item.file, null, new UploadListener() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onResult(UploaderResult result) {
                        // An upload counts only with code 0 and a non-empty url; a null result is
                        // reported with code -1.
                        String url = result != null && result.code == 0 ? result.url : null;
                        if (TextUtils.isEmpty(url)) {
                            data.mediaUploadStateMap.put(item.file, MediaUploadState.Failed);
                            // The first failed picture ends the task, and the pictures after it
                            // are not tried.
                            finish(false, result != null ? result.code : -1, "图片上传失败", null);
                            return;
                        }
                        data.mediaUploadStateMap.put(item.file, MediaUploadState.Success);
                        // Recording the url before recursing is what makes the next scan skip this
                        // file.
                        data.uploadedPictures.put(item.file, url);
                        uploadNext();
                    }
                });
                return;
            }
        }
        submit();
    }

    /**
     * Keeps the user's picture order: network pictures keep their url, local ones take the url
     * recorded for their file, and any picture without a url is left out.
     */
    private void submit() {
        List<CdnPicture> pics = new ArrayList<>();
        if (data.picItems != null) {
            for (PicItem item : data.picItems) {
                String url = item.isNetworkPic ? item.file : data.uploadedPictures.get(item.file);
                if (!TextUtils.isEmpty(url)) {
                    pics.add(new CdnPicture(url));
                }
            }
        }
        List<Integer> labels = new ArrayList<>();
        if (data.topicInfoList != null) {
            for (TopicLabelInfo label : data.topicInfoList) {
                labels.add(label.labelid);
            }
        }
        FriendCommunityPostPublish post = new FriendCommunityPostPublish(data.title, data.body, pics, labels,
                data.outerLinkInfo, null, data.locationInfo, data.strategyInfo, data.refInfo, data.picTextContent,
                data.atUsers, data.teamInviteInfo, data.from, null, data.visibilityMode, data.isOriginal);
        new PublishPostProtocol(post).post(new BaseProtocol.ProtocolCallback<PublishResult>() {
            @Override
            public void onSuccess(PublishResult result, boolean fromCache) {
                finish(true, 0, "", result);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                finish(false, errCode, TextUtils.isEmpty(errMsg) ? "发表失败" : errMsg, null);
            }
        });
    }

    private void finish(boolean success, int code, String msg, PublishResult result) {
        // The final event is posted before the callback runs, both on the UI thread.
        ThreadUtils.runOnUiThread(() -> {
            postEvent(success ? PublishingState.Success : PublishingState.Failed, msg);
            if (callback != null) {
                callback.onPublishResult(success, code, msg, result);
            }
        });
    }

    private void postEvent(PublishingState state, String msg) {
        if (data.silentPublish) {
            return;
        }
        // The cover is the first picture's file, either a local path or a url; an empty title
        // falls back to the body.
        String cover = data.picItems != null && !data.picItems.isEmpty() ? data.picItems.get(0).file : "";
        String title = TextUtils.isEmpty(data.title) ? data.body : data.title;
        PublishingEvent event = new PublishingEvent(state, title, cover, msg, data.from);
        event.setChannelId(data.channelId);
        EventBus.getDefault().postSticky(event);
    }
}
