package com.tencent.qt.qtl.follow.protocol

import com.tencent.qt.qtl.follow.parser.CheckRelationInfo

/** CheckRelationProtocol's answer: the relations in the order asked. */
class CheckRelationResult {
    @JvmField
    var relation_list: List<CheckRelationInfo>? = null
}
