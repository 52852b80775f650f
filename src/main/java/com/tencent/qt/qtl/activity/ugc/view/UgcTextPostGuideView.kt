package com.tencent.qt.qtl.activity.ugc.view

import android.content.Context
import android.util.AttributeSet

/** The entrance under a post that invites to write a text post (send_guide_info), shown like the hot label entrance. */
class UgcTextPostGuideView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defaultStyle: Int = 0
) : UgcHotLabelEntrance(context, attributeSet, defaultStyle)
