/*
 * Both constructors keep nothing, and the orientation callback, finish callback and click listener
 * are dropped, so this stub never calls them. release tells the listener false only when it was
 * playing. Full screen changes only through setLandscape and exitFullScreen, whose animate flag is
 * ignored.
 */
package com.tencent.chat_room;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.tencent.chat.bean.GroupChatMsg;
import com.tencent.chat_room.activity.FullScreenViewModel;
import com.tencent.chat_room.bean.MsgIconsBean;
import com.tencent.chat_room.promote.PromoteParser;
import com.tencent.chat_room.video.PlayStateListener;

import java.util.List;

/**
 * Stand-in for the chat room's live video player controller (the player is native and not
 * here): play only marks it playing and tells the play-state listener; it is full screen while
 * told landscape, until told to leave it, and what it is told to show over the video (title, messages, icons, promotes) is not drawn.
 */
public class ChatRoomVideoController {

    public interface OrientationCallback {
        void onOrientationChanged(boolean landscape);

        void onPlaybackStopped();

        void alignOrientation(boolean landscape);

        void onRotateRequest(boolean land);
    }

    public interface ActivityFinishCallback {
        void finishActivity();
    }

    private boolean playing;
    private boolean fullScreen;
    private PlayStateListener playStateListener;

    public ChatRoomVideoController() {
    }

    public ChatRoomVideoController(Activity activity, FullScreenViewModel stateModel, View container, String liveId,
                                   String roomId, String name, boolean finishOnExit) {
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        playing = true;
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(true);
        }
    }

    public void release() {
        if (playing && playStateListener != null) {
            playStateListener.onPlayStateChanged(false);
        }
        playing = false;
    }

    public void setPlayStateListener(PlayStateListener listener) {
        this.playStateListener = listener;
    }

    public void exitFullScreen(boolean animate) {
        fullScreen = false;
    }

    public void refreshVideo() {
    }

    public void restore() {
    }

    public void setLandscape(boolean landscape) {
        fullScreen = landscape;
    }

    public void setVoiceMuted(boolean muted) {
    }

    public void setTitle(String title) {
    }

    public void setMatchId(String matchId) {
    }

    public void setMessages(List<GroupChatMsg> messages) {
    }

    public void setMsgIcon(String urlPre, MsgIconsBean icon) {
    }

    public void updateMsgIcons(String urlPre, MsgIconsBean icon) {
    }

    public void showRecList(List<String> list, String vid) {
    }

    public void onNetworkConnected(NetworkUtils.NetworkType type) {
    }

    public void setOnVideoClick(View.OnClickListener listener) {
    }

    public void setOrientationCallback(OrientationCallback callback) {
    }

    public void setActivityFinishCallback(ActivityFinishCallback callback) {
    }

    public void onPromotesChanged(List<PromoteParser.PromoteItem> promotes) {
    }
}
