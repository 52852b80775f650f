package com.tencent.profile.user.entity;

/** One game role of a user, shown as a coloured label. */
public class GameInfo {
    public String scene;
    public String roleName;
    public String areaName;
    public String gameShortName;
    public String gameHeadUrl;
    public String gameColor;
    public String tier;
    public String content;
    /** The user's remark name for this friend's role, and the role's game level (0: none). */
    public String remarkName;
    public int level;
}
