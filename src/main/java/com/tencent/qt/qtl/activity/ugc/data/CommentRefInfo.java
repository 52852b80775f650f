package com.tencent.qt.qtl.activity.ugc.data;

import com.tencent.qt.qtl.activity.community.publish.bean.RateInfo;

/**
 * What a post refers to from a comment: the rating it was written for.
 */
public class CommentRefInfo {
    public RateInfo rate_info;
}
