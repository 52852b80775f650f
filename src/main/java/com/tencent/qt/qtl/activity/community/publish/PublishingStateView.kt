/*
 * Passes the circle lists' banner state on to the shared delegate view.
 */
package com.tencent.qt.qtl.activity.community.publish

import android.content.Context
import android.util.AttributeSet
import com.tencent.mlol.community.api.PublishingState
import com.tencent.mlol.community.api.PublishingStateDelegateView

/** The publishing banner of the circle lists. */
class PublishingStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PublishingStateDelegateView(context, attrs) {

    /**
     * Takes text before cover, the same order as showState; PublishStateViewV2 takes cover first
     * and swaps them.
     */
    fun setState(state: PublishingState, progress: Int, text: String?, cover: String?) {
        showState(state, progress, text, cover)
    }
}
