// Stand-in for the WG login library's sign-in service (an outside SDK with native long-connection code, not rebuilt here): the broadcast kinds. Their wire numbers are not known here; each gets its own number.
package com.tencent.wglogin.wgaccess;

public enum BusinessType {
    BUSINESS_TYPE_COMMON_NEW_MSG_RECEIVED_NOTIFY,
    BUSINESS_TYPE_LOL_APP_FANS_CHANGE_NOTIFY,
    BUSINESS_TYPE_LOL_APP_COMMUNITY_REWARD_NOTIFY,
    BUSINESS_TYPE_LOL_APP_MENGYOU_FOCUS_TOPIC_RED_NOTIFY,
    BUSINESS_TYPE_TEAM_INVITE_NOTIFY;

    public int getValue() {
        return ordinal() + 1;
    }
}
