package com.tencent.qt.qtl.activity.ugc.data;

/**
 * The award a post won: its icon, title, text and the page it links to.
 */
public class AwardInfo {
    public String icon;
    public String title;
    public String content;
    public String intent;
}
