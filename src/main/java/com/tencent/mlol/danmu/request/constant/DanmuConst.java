package com.tencent.mlol.danmu.request.constant;

/** Kinds of danmaku requests a view sends to its data source. */
public class DanmuConst {
    /** The summary: the segment index of the video. Type 2 is a segment, by its start. */
    public static final int TYPE_SUMMARY = 1;
}
