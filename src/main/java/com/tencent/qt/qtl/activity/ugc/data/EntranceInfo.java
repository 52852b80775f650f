package com.tencent.qt.qtl.activity.ugc.data;

/**
 * The hot label entrance of a post: title and text with their colors, icon (and its dark-mode form) and link.
 */
public class EntranceInfo {
    public String title;
    public String titleColor;
    public String content;
    public String contentColor;
    public String icon;
    public String iconDark;
    public String intent;
}
