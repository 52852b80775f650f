package com.tencent.mlol.score

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.mlol.comment.CommentParam
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo

/**
 * A rating panel: title, score text, description, the user's own rating and the distribution of
 * rates. Before a rating is published the pre-check listener is asked; by default it lets it pass.
 */
abstract class CommonRatePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var preCheckListener: () -> Boolean = { true }

    fun setPreCheckListener(listener: () -> Boolean) {
        preCheckListener = listener
    }

    fun getPreCheckListener(): () -> Boolean = preCheckListener

    abstract fun setRateId(rateId: String)

    abstract fun setRateData(scoreType: Int, rateData: RateCommonStruct)

    abstract fun setCommentRateInfo(commentParam: CommentParam?, commentRateInfo: CommentRateInfo?)

    abstract fun setTitle(title: String)

    abstract fun setRateStr(rateStr: String)

    abstract fun setRateDes(rateDes: String)

    abstract fun setIsEnableOpenCommentInput(isEnableOpenCommentInput: Boolean)
}
