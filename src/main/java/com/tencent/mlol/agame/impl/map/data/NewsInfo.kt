/*
 * Pairs a nullable title with a nullable intent string; WrapData holds one.
 */
package com.tencent.mlol.agame.impl.map.data

data class NewsInfo( val title: String?, val intent: String?)
