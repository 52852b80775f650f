/*
 * Starts topic sharing from two sources and sends a hello report. onVideoEvent builds a
 * TopicDataBean from a map describing a published video, turning each topic name in the
 * description into a link and a label. shareFromJson parses a feed JSON string into a topic entity
 * and shares it only if it qualifies. Both record a "CreatePic" event and call
 * TopicItemHelper.shareTopic after a 200 ms delay on the main executor. reportHello posts the
 * current user id and device id, and parseHelloResponse fills result, msg and success from the
 * reply JSON.
 */
package com.tencent.zone.main.share;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.JsonObject;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppContext;
import com.tencent.container.protocol.ProtocolRequest;
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback;
import com.tencent.container.protocol.base.ProtocolResponse;
import com.tencent.info.data.FeedDataManager;
import com.tencent.info.data.entity.BaseEntity;
import com.tencent.lol.report.BeaconHelper;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.profile.user.UserInfoLoader;
import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean;
import com.tencent.qt.qtl.activity.ugc.data.TopicLabelInfo;
import com.tencent.qt.qtl.activity.ugc.data.TopicVideoInfo;
import com.tencent.qt.qtl.activity.ugc.entity.TopicItemEntity;
import com.tencent.qt.qtl.activity.ugc.item.TopicItemHelper;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper {
    /**
     * 分享视频
     */
    static public void onVideoEvent(final Activity activity, final Map<String, Object> map) {
        // A missing activity or map ends the call before any event is recorded.
        if (activity == null || map == null) return;
        Properties mta = new SafeProperties();
        mta.setProperty("category", "video");
        MtaHelper.traceEvent("CreatePic", mta);
        Logger2.info("ShareVideoUtil", "收到编创视频的发布成功通知，准备开始处理生成图片分享");

        final TopicDataBean topic = new TopicDataBean();
        topic.userInfo = UserInfoLoader.getUser(AppContext.getUserId());
        // These casts expect String values for title, fromAddr, coverUrl, vid, shareUrl and desc
        // and Integer values for width and height; a value of another type throws
        // ClassCastException.
        topic.topic_title = (String) map.get("title");
        topic.from_addr = (String) map.get("fromAddr");
        TopicVideoInfo videoinfo = new TopicVideoInfo();
        videoinfo.coverUrl = (String) map.get("coverUrl");
        videoinfo.vid = (String) map.get("vid");
        videoinfo.coverWidth = (Integer) map.get("width");
        videoinfo.coverHeight = (Integer) map.get("height");
        topic.parsed_videocontent = videoinfo;

        final String shareUrl = (String) map.get("shareUrl");

        final List topicsList = (List) map.get("topicList");
        String content_des = (String) map.get("desc");
        String content = content_des;
        List<TopicLabelInfo> topicLabels = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(topicsList)) {
            // Entries with an empty name are skipped; for desc "hi #A" and name "A", the text "#A"
            // is wrapped in an anchor element and a label "#A" is added.
            for (HashMap topic1 : (List<HashMap>) topicsList) {
                String typeName = (String) topic1.get("name");
                if (ObjectUtils.isNotEmpty(typeName)) {
                    content = content.replace("#" + typeName, "<a href=\"www.qq.com\">" + "#" + typeName + "</a>");
                    TopicLabelInfo topicLabelsinfo = new TopicLabelInfo();
                    topicLabelsinfo.setLabelname("#" + typeName);
                    topicLabels.add(topicLabelsinfo);
                }
            }
        }
        topic.topic_content = content;
        topic.topic_labels = topicLabels;
        Logger2.info("ShareVideoUtil", "title = " + topic.topic_title + ", content = " + topic.topic_content);
        Logger2.info("ShareVideoUtil", "coverUrl = " + topic.parsed_videocontent.coverUrl + ", width = " + topic.parsed_videocontent.coverWidth + " , height = " + topic.parsed_videocontent.coverHeight);
        Logger2.info("ShareVideoUtil", "shareUrl = " + shareUrl);
        // The destroyed check matters because the activity can finish during the 200 ms wait.
        ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isDestroyed()) return;
                TopicItemHelper.Companion.shareTopic(activity, topic, shareUrl, true);
            }
        }, 200);
    }

    /**
     * 解析传入的话题json并分享
     */
    public static void shareFromJson(String postTopic) {
        if (TextUtils.isEmpty(postTopic)) return;
        try {
            JSONObject jsonObject = new JSONObject(postTopic);
            BaseEntity entity = FeedDataManager.getInstance().parseEntity(jsonObject);
            if (entity instanceof TopicItemEntity) {
                final TopicDataBean topicData = ((TopicItemEntity) entity).getTopicData();
                // Only topics whose visibility_mode is not "self" and that have no outer_link are
                // shared; the event category is "video" when parsed video content exists and
                // "content" otherwise.
                if (topicData != null && !Objects.equals(topicData.visibility_mode, "self") && topicData.outer_link == null) {
                    Properties mta = new SafeProperties();
                    mta.setProperty("category", topicData.parsed_videocontent != null ? "video" : "content");
                    MtaHelper.traceEvent("CreatePic", mta);
                    // Filled with the topic author, not the current user as in onVideoEvent.
                    topicData.userInfo = UserInfoLoader.getUser(topicData.topic_user_id);
                    ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Shares into whichever activity is on top when the delayed task runs,
                            // and does nothing if there is none.
                            if (ActivityUtils.getTopActivity() != null) {
                                TopicItemHelper.Companion.shareTopic(ActivityUtils.getTopActivity(), topicData, null, true);
                            }
                        }
                    }, 200);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportHello() {
        Logger2.info("TCPChannel", "onHello");
        JsonObject params = new JsonObject();
        params.addProperty("user_id", AppContext.getUserId());
        params.addProperty("device_id", BeaconHelper.getQimei36OrDefault());
        new ProtocolRequest()
                .setPath("/go/express/do_hello_report")
                .setBody(params.toString())
                .setResponseParser((s, response) -> parseHelloResponse(s, response))
                .send(new ProtocolCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean, boolean fromCache) {
                        Logger2.info("TCPChannel", "report hello success: " + aBoolean);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Logger2.info("TCPChannel", "report hello failed: " + msg + " " + code);
                    }
                });
    }
    private static ProtocolResponse parseHelloResponse(String s, ProtocolResponse response) {
        // An empty body or a null response is returned unchanged; after a parse exception, any
        // fields already set are kept.
        if (!TextUtils.isEmpty(s) && response != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // A missing "result" key falls back to the given default, so success is true only
                // when the reply holds result 0.
                response.result = jsonObject.optInt("result", -1 - 3);
                response.msg = jsonObject.optString("msg");
                response.success = (response.result == 0);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return response;
    }
}
