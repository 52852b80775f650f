/*
 * Callback that delivers a loaded list together with one extra value.
 */
package com.tencent.chat_room.chat_interface;

import java.util.List;

public interface MessageListCallback {
    void onListLoaded(List list, Object extra);
}
