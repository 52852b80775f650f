package com.tencent.qt.qtl.follow.parser

/** One user's relation: is_focus is 1 when the asking user follows it. */
class CheckRelationInfo {
    @JvmField
    var is_focus: Int = 0
}
