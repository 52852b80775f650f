/*
 * Shows a chat-room entity as a video tile through a VideoCenterPlayer built on the item view. The
 * player starts muted, exposed and set to autoplay. Each bind sets the cover and video id from the
 * entity, and visibility changes are passed on as setShown. The public setters pass mute, listener
 * and play permission straight through to the player.
 */
package com.tencent.qt.module_information.view.vh;

import android.view.View;

import com.tencent.info.data.entity.MultiChatRoomEntity;
import com.tencent.qt.module_information.view.CommonInfoView;
import com.tencent.video.player.wrapper_v1.listener.VideoPlayerListener;
import com.tencent.video_center.VideoCenterPlayer;

public class GalleryVidOrUrlVh213 extends BaseChatRoomItemVh implements CommonInfoView.InfoViewListener {
    private VideoCenterPlayer videoCenterPlayer;

    @Override
    protected void onBindData(Object t, int position) {
        MultiChatRoomEntity entity = (MultiChatRoomEntity) t;
        bindEntity(entity, position);
    }

    public GalleryVidOrUrlVh213(View itemView) {
        super(itemView);
        // Set up once per holder: the player is muted and autoplays, and callers can unmute it
        // later through setMuted.
        videoCenterPlayer = new VideoCenterPlayer(itemView);
        videoCenterPlayer.setMuted(true);
        videoCenterPlayer.onExpose(true);
        videoCenterPlayer.setAutoPlay(true);
    }

    public void setMuted(boolean muted) {
        videoCenterPlayer.setMuted(muted);
    }

    public void setPlayerListener(VideoPlayerListener playerListener) {
        if (videoCenterPlayer != null) {
            videoCenterPlayer.setPlayerListener(playerListener);
        }
    }

    public void setPlayAllowed(boolean allowed) {
        if (videoCenterPlayer != null)
            videoCenterPlayer.setPlayAllowed(allowed);
    }

    @Override
    protected void bindEntity(MultiChatRoomEntity entity, int position) {
        super.bindEntity(entity, position);
        // A null entity or missing commonInfo gives a null cover, and a missing mediaInfo gives a
        // null vid. Binding therefore never throws on partial data.
        videoCenterPlayer.setCover(entity != null&&entity.commonInfo != null?entity.commonInfo.cover:null);
        videoCenterPlayer.bindVideo(entity != null&&entity.mediaInfo != null?entity.mediaInfo.vid:null, position);
    }

    @Override
    protected void onSetCanPlay(boolean canPlay) {
        super.onSetCanPlay(canPlay);
    }

    @Override
    protected void onShown() {
        super.onShown();
        // Playback visibility follows the holder's shown state: true here, false in onHidden.
        videoCenterPlayer.setShown(true);
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        videoCenterPlayer.setShown(false);
    }
}
