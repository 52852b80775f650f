/*
 * Describes one filter option, as stored in FilterData's list and selectedData.
 */
package com.tencent.mlol.agame.impl.map.data

data class FilterItem(val title: String?,
                  val key: String?,
                  val tag_id: String?,
                  val parent_id: String?)
