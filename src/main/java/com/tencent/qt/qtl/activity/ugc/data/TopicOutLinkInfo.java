package com.tencent.qt.qtl.activity.ugc.data;

/**
 * An outside link a post carries: its title, the url it opens (link_url, else com_url) and its cover.
 */
public class TopicOutLinkInfo {
    public String title;
    public String link_url;
    public String com_url;
    public TopicPicInfo pic_info;
}
