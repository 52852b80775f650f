package com.tencent.mlol.danmu.data.entity;

import java.util.List;

/** One danmaku (bullet comment) of a video: its text, when it shows (time, s) and how it is coloured. */
public class DanmakuEntity {
    public String barrageId;
    public String text;
    public long time;
    public String vuid;
    public String vid;
    public int quality;
    public int praised;
    public int praisedNum;
    public String color;
    public List<String> gradient_colors;
}
