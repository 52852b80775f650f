/*
 * Element of the HomeImpressionData lists; num and price fall back to 0 when omitted.
 */
package com.tencent.qtl.sns.proto

data class HomeImpressionItem(val id: String?,
                              val name: String?,
                              val image: String?,
                              val num: Int = 0,//数量
                              val price: Int = 0//售价
)
