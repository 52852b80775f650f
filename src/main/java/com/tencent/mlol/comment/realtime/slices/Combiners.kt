package com.tencent.mlol.comment.realtime.slices

import com.tencent.mlol.comment.entity.CommentListFilter

/**
 * Target id and list key of the comment page, for the input banner.
 */
object LotteryInfoCombiner : (String?, String?) -> Pair<String, String> {
    override fun invoke(targetId: String?, listKey: String?): Pair<String, String> = Pair(targetId ?: "", listKey ?: "")
}

/**
 * Target id and list key, before the filter config is added.
 */
object TargetAndListKeyCombiner : (String?, String?) -> Pair<String?, String?> {
    override fun invoke(targetId: String?, listKey: String?): Pair<String?, String?> = Pair(targetId, listKey)
}

/**
 * What the list is refreshed with: target, list key and filter config.
 */
object FilterCombiner : (Pair<String?, String?>?, CommentListFilter?) -> RefreshParams {
    override fun invoke(keys: Pair<String?, String?>?, filter: CommentListFilter?): RefreshParams =
        RefreshParams(keys?.first, keys?.second, filter)
}
