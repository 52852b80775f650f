/*
 * Result model of ExpressionShowProtocol, with an int asset, two item lists (show_list and list)
 * and several optional strings; every reference field is nullable.
 */
package com.tencent.qtl.sns.proto

data class HomeImpressionData(val asset: Int,
                              val title: String?,
                              val sub_title: String?,
                              val show_list: List<HomeImpressionItem>?,
                              val list: List<HomeImpressionItem>?,
                              val mengbi_intent:String?,
                              val mengbi_title:String?,
                              val detail_intent:String?
)
