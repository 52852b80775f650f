package com.tencent.qt.qtl.activity.community.recommend_item

/** The order of a recommended topic list; Normal is the list's own order (its "all" tab). */
enum class RecommendTopicSortType {
    Normal
}
