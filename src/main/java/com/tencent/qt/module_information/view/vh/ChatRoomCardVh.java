package com.tencent.qt.module_information.view.vh;

import android.view.View;

import com.tencent.qt.qtl.mvvm.MvvmViewHolder;
import com.tencent.video_center.VideoCenterPlayer;

/**
 * The card of an official chat room in a gallery: the room's live video plays muted while the
 * card is shown; the title names the card.
 */
public class ChatRoomCardVh extends MvvmViewHolder<ChatRoomCardVh.ChatRoomCardInfo> {

    /** What the card shows: the room's title, its live video id and its anchor. */
    public static class ChatRoomCardInfo {
        public final String title;
        public final String qtVid;
        public final String anchorId;

        public ChatRoomCardInfo(String title, String qtVid, String anchorId) {
            this.title = title;
            this.qtVid = qtVid;
            this.anchorId = anchorId;
        }
    }

    private final VideoCenterPlayer player;

    public ChatRoomCardVh(View itemView) {
        super(itemView);
        player = new VideoCenterPlayer(itemView);
        player.setMuted(true);
    }

    @Override
    protected void onBindData(ChatRoomCardInfo info, int position) {
        itemView.setContentDescription(info != null ? info.title : null);
        player.bindVideo(info != null ? info.qtVid : null, position);
    }

    public void onShown() {
        player.setShown(true);
    }

    public void onHidden() {
        player.setShown(false);
    }
}
