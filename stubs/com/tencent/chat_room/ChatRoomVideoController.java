package com.tencent.chat_room;

import com.tencent.chat_room.promote.PromoteParser;

import java.util.List;

/**
 * Stand-in for the chat room's live video player controller (the player is native and not
 * here): it never plays, so it is never full screen, and the promotes it is told of are not shown
 * over a video.
 */
public class ChatRoomVideoController {

    public boolean isFullScreen() {
        return false;
    }

    public void onPromotesChanged(List<PromoteParser.PromoteItem> promotes) {
    }
}
