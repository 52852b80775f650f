package com.tencent.qt.qtl.activity.ugc.data;

/**
 * A picture of a post: its original url and size, and whether it is a gif or a long picture.
 */
public class TopicPicInfo {
    public String originalUrl;
    public int width;
    public int height;
    public boolean isGif;
    public boolean isLong;
}
