package com.tencent.chat_room.manager;

import com.tencent.chat.bean.GroupChatMsg;
import com.tencent.chat_room.proto.ChatRoomRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat room the user is in: its data once entered, and the listeners told when the room is
 * entered, when messages arrive and when the room has an event. One room at a time.
 */
public class ChatRoomManager {

    public interface OnChatListener {
        void onEnterRoomSuccess();

        void onMessagesReceived(List<GroupChatMsg> list);

        void onRoomEvent();
    }

    private static final ChatRoomManager INSTANCE = new ChatRoomManager();

    private final List<OnChatListener> listeners = new ArrayList<>();
    private ChatRoomRsp roomInfo;

    public static ChatRoomManager getInstance() {
        return INSTANCE;
    }

    /** A listener added once the room is entered is told so at once. */
    public void addChatListener(OnChatListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (roomInfo != null) {
                listener.onEnterRoomSuccess();
            }
        }
    }

    public void removeChatListener(OnChatListener listener) {
        listeners.remove(listener);
    }

    public ChatRoomRsp getRoomInfo() {
        return roomInfo;
    }

    /** Enters the room the server described: keeps its data and tells the listeners. */
    public void enterRoom(ChatRoomRsp room) {
        roomInfo = room;
        for (OnChatListener listener : new ArrayList<>(listeners)) {
            listener.onEnterRoomSuccess();
        }
    }

    public void onMessagesReceived(List<GroupChatMsg> list) {
        for (OnChatListener listener : new ArrayList<>(listeners)) {
            listener.onMessagesReceived(list);
        }
    }

    /** Leaves the room: its data is dropped. */
    public void exitRoom() {
        roomInfo = null;
    }
}
