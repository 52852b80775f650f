/*
 * Score record where only title and cover can be reassigned after construction.
 */
package com.tencent.qt.qtl.activity.community.publish.bean

data class ScoreInfo(
        var title: String?,
        var cover: String?,
        val name: String?,
        val team: String?,
        val scoreValue: Float?,
        val intent: String?
)
