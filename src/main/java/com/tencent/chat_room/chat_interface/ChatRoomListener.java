/*
 * Callback contract for chat-room state changes, refresh requests and generic events.
 */
package com.tencent.chat_room.chat_interface;

public interface ChatRoomListener {

    void onStateChanged(boolean state, boolean changed, String message);

    void onRefresh();

    void onEvent(Object data);
}
