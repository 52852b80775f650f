/*
 * Pairs a nullable deep link string with a Long expire value.
 */
package com.tencent.mlol.download.extend

data class ManufacturerDeepLinkInfo(val deepLink: String?, val expire: Long)
