package com.tencent.chat_room.slices;

import androidx.fragment.app.Fragment;

import com.tencent.chat_room.fragment.ChatRoomFragment;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;

/** Holds the room's message page (the chat tab's fragment) once its tab is created. */
public class FragmentHolder extends BaseChatRoomSlice {
    private ChatRoomFragment chatRoomFragment;

    @Override
    public void onTabCreated(ModeTabInfo tabInfo, int position, Fragment fragment) {
        super.onTabCreated(tabInfo, position, fragment);
        if (fragment instanceof ChatRoomFragment) {
            chatRoomFragment = (ChatRoomFragment) fragment;
        }
    }

    /** The room's message page, or null before its tab exists. */
    @Override
    public ChatRoomFragment getFragment() {
        return chatRoomFragment;
    }
}
