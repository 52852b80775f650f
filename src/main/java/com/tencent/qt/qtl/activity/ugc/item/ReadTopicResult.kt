package com.tencent.qt.qtl.activity.ugc.item

/**
 * Answer of ReadTopicProtocol; the caller only needs to know the call went through.
 */
class ReadTopicResult
