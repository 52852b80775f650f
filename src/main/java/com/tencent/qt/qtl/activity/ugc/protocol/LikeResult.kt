package com.tencent.qt.qtl.activity.ugc.protocol

/**
 * Answer of the topic like / cancel-like calls; the callers only need to know the call went through.
 */
class LikeResult
