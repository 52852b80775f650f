/*
 * Turns the room-config JSON into a SwitchConfig by copying each section's "open" integer. A
 * missing section or missing key leaves its field at 0, and text that is not a JSON object throws.
 */
package com.tencent.chat_room;

import org.json.JSONObject;

public class ChatRoomConfigParser {
    public Object parseSwitches(String string) throws Exception {
        JSONObject rootJobject = new JSONObject(string);
        ChatRoomSwitchControl.SwitchConfig config = new ChatRoomSwitchControl.SwitchConfig();

        JSONObject bulletjobject = rootJobject.optJSONObject("bullet");
        if (bulletjobject != null) {
            config.bulletSwitch = bulletjobject.optInt("open");
        }

        JSONObject chatjobject = rootJobject.optJSONObject("chat");
        if (chatjobject != null) {
            config.chatSwitch = chatjobject.optInt("open");
        }

        return config;
    }
}
