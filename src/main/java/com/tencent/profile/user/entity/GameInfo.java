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
}
