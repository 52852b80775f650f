package com.tencent.qt.qtl.activity.community.publish

import android.content.Context
import android.util.AttributeSet
import com.tencent.mlol.community.api.PublishingState
import com.tencent.mlol.community.api.PublishingStateDelegateView

/** The publishing banner of the home and personal pages: cover first, then the tip. */
class PublishStateViewV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PublishingStateDelegateView(context, attrs) {

    fun setState(state: PublishingState, progress: Int, cover: String?, tip: String?) {
        showState(state, progress, tip, cover)
    }
}
