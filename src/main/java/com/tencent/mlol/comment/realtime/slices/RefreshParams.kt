package com.tencent.mlol.comment.realtime.slices

import com.tencent.kit.dsl.isNullOrPlaceholder
import com.tencent.mlol.comment.entity.CommentListFilter

/**
 * 刷新参数
 *
 * 用于统一管理刷新评论列表时的相关参数
 */
data class RefreshParams(
    val targetId: String?,
    val listKey: String?,
    val filter: CommentListFilter? = null  // 筛选列表配置（含默认筛选key）
) {
    /**
     * 解析出真实可用的筛选key
     */
    fun resolveFilterKey(): String? {
        return when {
            // A listKey that is neither null nor a placeholder wins. Otherwise the filter config
            // with isDefault == 1 is used, then the first filter. With no usable key and no
            // filter, the result is null.
            !listKey.isNullOrPlaceholder() -> listKey
            filter != null -> filter.filter?.find { it?.isDefault == 1 }?.key ?: filter.filter?.firstOrNull()?.key
            else -> null
        }
    }
}
