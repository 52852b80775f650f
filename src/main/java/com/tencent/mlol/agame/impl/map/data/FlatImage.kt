/*
 * Wraps a nullable list of FlatImageItem entries in one value.
 */
package com.tencent.mlol.agame.impl.map.data

data class FlatImage(
                     val images: List<FlatImageItem>?)
