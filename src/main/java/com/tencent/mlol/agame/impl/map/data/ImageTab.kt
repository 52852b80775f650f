/*
 * Pairs a title with image strings; WrapData holds these in tabs.
 */
package com.tencent.mlol.agame.impl.map.data

data class ImageTab(val title: String?, val images: List<String>?)
