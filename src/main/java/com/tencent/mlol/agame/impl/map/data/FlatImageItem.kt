/*
 * Holds one image URL; title and groupKey stay mutable after construction.
 */
package com.tencent.mlol.agame.impl.map.data

data class FlatImageItem(
        var title: String?,
        val img_url: String?,
        var groupKey: String?
)
