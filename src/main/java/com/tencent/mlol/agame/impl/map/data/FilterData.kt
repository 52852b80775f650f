/*
 * Holds one filter group; list and selectedData stay mutable, and collectSelectedItems gathers
 * each non-null selectedData.
 */
package com.tencent.mlol.agame.impl.map.data

data class FilterData(val title: String?,
                 val content: String?,
                 val key: String?,
                 val parent_id: String?,
                 val alert: String?,
                 val is_hidden: Boolean,
                 var list: List<FilterItem>?,
                 var selectedData: FilterItem?
)
