package com.tencent.chat_room.chat_interface;

/**
 * A room's video player: startPlayback with null fetches the stream, with a definition plays it.
 */
public interface IPlayer {
    void startPlayback(Object object);
}
