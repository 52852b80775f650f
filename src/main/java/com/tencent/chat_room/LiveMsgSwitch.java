/*
 * Reads the full-screen live message flag from AppConfig, which defaults to enabled when the flag
 * is unset.
 */
package com.tencent.chat_room;

import com.tencent.container.app.AppConfig;

public class LiveMsgSwitch {

    private static final String KEY_BROADCAST = "enable_full_screen_live_msg";

    public static boolean isFullScreenMsgEnabled() {
        return AppConfig.getValue(KEY_BROADCAST, true);
    }
}
