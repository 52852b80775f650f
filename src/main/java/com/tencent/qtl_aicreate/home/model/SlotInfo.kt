package com.tencent.qtl_aicreate.home.model

import com.tencent.picture.lib.SelectMediaType

/** A place of a template for one picked clip: its id (the clip's uuid once filled), its length and the kind of media put in it. */
data class SlotInfo(
    var slotId: String? = null,
    var duration: Int = 0,
    var mediaType: SelectMediaType? = null
)
