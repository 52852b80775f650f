package com.tencent.chat_room.video;

import java.util.HashSet;
import java.util.Set;

/**
 * Whether a live channel plays through the P2P proxy, and the streams of a room already at hand.
 * No channel list nor stream store is given by the code: P2P is off for every channel and the
 * streams are never local, so callers ask the live-info service.
 */
public class P2PSwitch {
    private static final P2PSwitch INSTANCE = new P2PSwitch();

    private final Set<String> p2pChannels = new HashSet<>();

    public static P2PSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String channelId) {
        return channelId != null && p2pChannels.contains(channelId);
    }

    /** Reports (true, streams) when the room's streams are at hand, else (false, null). */
    public void requestVideoInfo(String channelId, String roomId, String streamId, ParseCallback callback) {
        callback.onResult(false, null);
    }
}
