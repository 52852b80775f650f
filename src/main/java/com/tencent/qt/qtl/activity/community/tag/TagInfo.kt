/*
 * Holds one topic's id and name, either of which may be null.
 */
package com.tencent.qt.qtl.activity.community.tag

data class TagInfo(
        val id: String?,
        val name: String?
)
