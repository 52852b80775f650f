package com.tencent.qt.qtl.activity.ugc.data;

/**
 * The comment a feed shows under a post: its ids, text, praise count and whether the user praised it (favour_stat 1).
 */
public class TopicOutCommentInfo {
    public String comment_id;
    public String comment_uuid;
    public String content;
    public int favour_num;
    public int favour_stat;
}
