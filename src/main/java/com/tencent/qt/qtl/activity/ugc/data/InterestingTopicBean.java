package com.tencent.qt.qtl.activity.ugc.data;

import java.util.Map;

/**
 * A topic recommended to the user, with how many discuss it.
 */
public class InterestingTopicBean {
    public int labelid;
    public String labelname;
    public String pic_url;
    public int posts_num;
    public Map<String, Object> recomm_info;
}
