package com.tencent.community.team.v2;

/**
 * The game invite a post carries (invite_info): the inviter's game nick.
 */
public class InviteInfo {
    public String game_nick;
}
