package com.tencent.qt.qtl.activity.community.tag

/**
 * @property tag_list 话题列表
 */
data class GetTagListResult(
        val tag_list: List<TagInfo>?
)
