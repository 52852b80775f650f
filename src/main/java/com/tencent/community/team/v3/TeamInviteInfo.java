package com.tencent.community.team.v3;

/**
 * The team recruiting card of a post (topic_invite_card), as published with it.
 */
public class TeamInviteInfo {
}
