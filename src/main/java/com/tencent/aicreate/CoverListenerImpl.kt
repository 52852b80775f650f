package com.tencent.aicreate

import com.tencent.mlol.contentcreation.api.CoverCallback
import com.tencent.qtl_aicreate.publish.AicChangeCoverActivity

/** The cover page's listener for a caller of openChangeVideoCover, holding the caller's callback. */
class CoverListenerImpl(private val callback: CoverCallback?) : AicChangeCoverActivity.CoverListener
