package com.tencent.qt.qtl.activity.ugc.item.topic.hot;

/**
 * A hot topic of the circle: its name, tag icon, how many discuss it, and the page it opens
 * (labelurl, else labelcomurl).
 */
public class HotTopic {
    public String labelname;
    public String tag_icon;
    public String posts_desc;
    public String labelurl;
    public String labelcomurl;
}
