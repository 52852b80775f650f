/*
 * Bridges the page and its embedded H5 views through EventCenter. The incoming topics
 * js_video_info and js_subscribe_info are accepted only when their hashCode field equals this page
 * context's hashCode, and are then passed to AlbumSwitchSlice or PlayerSlice. The outgoing notify
 * methods build a javascript: snippet that calls a page function only if it exists, and post it on
 * callJs, tagged with the same hashCode. Text put into those snippets goes through escapeJsString
 * first.
 */
package com.tencent.video_center.arcane.slices;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.page.slice.base.BaseSlice;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.tvkplayer.login.TVKTicket;
import com.tencent.video.player.wrapper_v1.controller.album.VideoAlbumInfo;

import org.json.JSONObject;

/**
 * H5和Android交互通信
 * Android - H5 : 通过 "callJs" 事件发送要执行的js
 * H5 - Android : 通过订阅的 topic 接收H5的通知
 */
public class ArcaneJsBridgeSlice extends BaseSlice {
    @Override
    public void onCreate() {
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        EventCenter.getInstance().unregister(this);
    }

    @TopicSubscribe(
            topic = "js_video_info"
    )
    public void onClickVideo(JSONObject object){
        // An event from another page's H5 carries a different hashCode and stops here.
        if (!isForThisPage(object)){
            return;
        }
        VideoAlbumInfo entity = null;
        try {
            // The whole JSON object is mapped to a VideoAlbumInfo; a parse failure is logged and
            // the event dropped.
            entity = GsonUtils.fromJson(object.toString(), VideoAlbumInfo.class);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        if (entity == null) {
            return;
        }
        getSlice(AlbumSwitchSlice.class).refreshAlbum(entity);
    }

    @TopicSubscribe(topic = "js_subscribe_info")
    public void onSubscribeStatusChanged(JSONObject object) {
        if (!isForThisPage(object)){
            return;
        }

        // optInt gives 0 when status is missing or not numeric, and that 0 is still passed on.
        int status = object.optInt("status");
        getSlice(PlayerSlice.class).updateSubscription(status);
    }

    public void notifyVideoFinished(String vid) {
        if(TextUtils.isEmpty(vid)){
            return;
        }
        try {
        // Every notify method posts the same {js, hashCode} object on callJs; here the escaped vid
        // is inserted as the JSON value.
        String js = String.format("javascript:if(typeof(onFinishPlayVideo)!='undefined'){onFinishPlayVideo('{\"vid\":%s}')}", escapeJsString(vid));
        JSONObject object = new JSONObject();
        object.putOpt("js", js);
        object.putOpt("hashCode", String.valueOf(getContext().hashCode()));
        EventCenter.getInstance().post("callJs", object);
        } catch (Exception e) {
            com.tencent.common.log.Logger2.logException(e);
        }
    }
    public void notifyVuidRefreshed(TVKTicket ticket) {
        if(ticket == null){
            return;
        }
        try {
            // An empty user id or session key is inserted as empty text, and the snippet is still
            // sent.
            String js = String.format("javascript:if(typeof(onRefreshVuid)!='undefined'){onRefreshVuid('{\"vuid\":%s,\"video_key\":%s}')}",
                    !TextUtils.isEmpty(ticket.getVideoUserId()) ? escapeJsString(ticket.getVideoUserId()) : "" ,
                    !TextUtils.isEmpty(ticket.getVideoSessionKey()) ? escapeJsString(ticket.getVideoSessionKey()) : "");
            JSONObject object = new JSONObject();
            object.putOpt("js", js);
            object.putOpt("hashCode", String.valueOf(getContext().hashCode()));
            EventCenter.getInstance().post("callJs", object);
        } catch (Exception e) {
            com.tencent.common.log.Logger2.logException(e);
        }
    }

    public void notifyViewWillAppear() {
        try {
            String js = "javascript:if(viewNotInitWillAppear && typeof(viewNotInitWillAppear) == \"function\"){viewNotInitWillAppear('{}');}";
            JSONObject object = new JSONObject();
            object.putOpt("js", js);
            object.putOpt("hashCode", String.valueOf(getContext().hashCode()));
            EventCenter.getInstance().post("callJs", object);
        } catch (Exception e) {
            com.tencent.common.log.Logger2.logException(e);
        }
    }

    public void notifySubscribeStatusChanged(int status) {
        try {
            // %d inserts the raw int, so no escaping is needed.
            String js = String.format("javascript:if(typeof(onSubscribeStatusChanged)!='undefined'){onSubscribeStatusChanged('{\"status\":%d}')}", status);
            JSONObject object = new JSONObject();
            object.putOpt("js", js);
            object.putOpt("hashCode", String.valueOf(getContext().hashCode()));
            EventCenter.getInstance().post("callJs", object);
        } catch (Exception e) {
            com.tencent.common.log.Logger2.logException(e);
        }
    }

    public void notifyVideoSelected(VideoAlbumInfo album) {
        if (album == null){
            return;
        }
        try {
            String js = String.format("javascript:if(typeof(selectVideo)!='undefined'){selectVideo('%s')}", escapeJsString(GsonUtils.toJson(album)));
            JSONObject object = new JSONObject();
            object.putOpt("js", js);
            object.putOpt("hashCode", String.valueOf(getContext().hashCode()));
            EventCenter.getInstance().post("callJs", object);
        } catch (Exception e) {
            com.tencent.common.log.Logger2.logException(e);
        }
    }

    /**
     * 将文本转义后放入js单引号字符串中
     * @param value 原始文本
     * @return 转义后的文本
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
                    || c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 判断当前的js通知是否是当前页面
     * @param object js通知内容
     * @return 如果是则返回true，否则返回false
     */
    private boolean isForThisPage(JSONObject object) {
        if (object == null){
            return false;
        }
        // A missing hashCode reads as an empty string, which never equals the decimal text of an
        // int, so such events are rejected.
        String hashCode = object.optString("hashCode");
        return String.valueOf(getContext().hashCode()).equals(hashCode);
    }

}
