package com.tencent.profile.user.entity;

/** A medal shown on a user's profile; width and height are the configured size in px (0: the image's own). */
public class MedalInfo {
    public String medalUrl;
    public String desc;
    public int width;
    public int height;
}
