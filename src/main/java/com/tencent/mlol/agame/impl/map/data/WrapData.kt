/*
 * Bundles a title, filter groups, image tabs and news info, all nullable.
 */
package com.tencent.mlol.agame.impl.map.data

data class WrapData( val title: String?,  val filter_list: List<FilterData>?, val tabs: List<ImageTab>?, val news_info: NewsInfo?)
