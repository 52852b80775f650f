package com.tencent.qt.qtl.activity.ugc.data;

import java.util.Map;

/**
 * A topic the user follows, as shown in the followed-topics row; has_new is 1 while it has unread posts.
 */
public class FollowTopicBean {
    public int labelid;
    public String labelname;
    public String game_icon;
    public int has_new;
    public Map<String, Object> recomm_info;
}
